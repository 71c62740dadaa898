/*
 * Holds five text settings with plain getters and setters, plus a toString that prints every field
 * for logging. Each field is a String, so values named like a flag or a count, such as showAds or
 * nextAdNumber, are kept as text and any parsing is left to the caller.
 */
package com.apps.just4laughs.models;

public class Ads {

    private String adVendor;

    private String creditScreenFooterText;

    private String creditScreenHeaderText;

    /**
     * Kept as text, so a caller that needs a number must parse it, and Integer.parseInt throws on
     * null or non-numeric text.
     */
    private String nextAdNumber;

    private String showAds;

    public String getAdVendor ()
    {
        return adVendor;
    }

    public String getCreditScreenFooterText ()
    {
        return creditScreenFooterText;
    }

    public String getCreditScreenHeaderText ()
    {
        return creditScreenHeaderText;
    }

    public String getNextAdNumber ()
    {
        return nextAdNumber;
    }

    public String getShowAds ()
    {
        return showAds;
    }

    public void setAdVendor (String adVendor)
    {
        this.adVendor = adVendor;
    }

    public void setCreditScreenFooterText (String creditScreenFooterText)
    {
        this.creditScreenFooterText = creditScreenFooterText;
    }

    public void setCreditScreenHeaderText (String creditScreenHeaderText)
    {
        this.creditScreenHeaderText = creditScreenHeaderText;
    }

    public void setNextAdNumber (String nextAdNumber)
    {
        this.nextAdNumber = nextAdNumber;
    }

    public void setShowAds (String showAds)
    {
        this.showAds = showAds;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [creditScreenFooterText = "+creditScreenFooterText+", showAds = "+showAds+", nextAdNumber = "+nextAdNumber+", creditScreenHeaderText = "+creditScreenHeaderText+", adVendor = "+adVendor+"]";
    }
}
