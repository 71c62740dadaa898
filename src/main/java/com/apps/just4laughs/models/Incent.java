/*
 * Holds four text settings with accessors, plus a toString that prints them all on one line for
 * logging. showIncent is text rather than a boolean, so callers compare or parse it themselves.
 */
package com.apps.just4laughs.models;

public class Incent {

    private String incentButtonText;

    private String incentPageTitle;

    private String showIncent;

    private String incentUrl;

    public String getIncentButtonText ()
    {
        return incentButtonText;
    }

    public String getIncentPageTitle ()
    {
        return incentPageTitle;
    }

    public String getIncentUrl ()
    {
        return incentUrl;
    }

    public String getShowIncent ()
    {
        return showIncent;
    }

    public void setIncentButtonText (String incentButtonText)
    {
        this.incentButtonText = incentButtonText;
    }

    public void setIncentPageTitle (String incentPageTitle)
    {
        this.incentPageTitle = incentPageTitle;
    }

    public void setIncentUrl (String incentUrl)
    {
        this.incentUrl = incentUrl;
    }

    public void setShowIncent (String showIncent)
    {
        this.showIncent = showIncent;
    }

    /**
     * Fields are concatenated directly, so any unset field appears as the word null in the output.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [incentButtonText = "+incentButtonText+", incentPageTitle = "+incentPageTitle+", showIncent = "+showIncent+", incentUrl = "+incentUrl+"]";
    }
}
