/*
 * Holds one label in three text slots named en, hi and bn, each set and read separately.
 */
package com.apps.just4laughs.models;

public class InfoLabel {
    private String en;

    private String hi;

    private String bn;

    public String getBn() {
        return bn;
    }

    public String getEn() {
        return en;
    }

    public String getHi() {
        return hi;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    /**
     * Prints only en; hi and bn are left out.
     */
    @Override
    public String toString() {
        return "ClassPojo [en = " + en + "]";
    }
}
