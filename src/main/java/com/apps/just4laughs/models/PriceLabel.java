/*
 * Holds one text value per key, en and hi, each null until set. The toString override prints only
 * en.
 */
package com.apps.just4laughs.models;

public class PriceLabel {
    private String en, hi;

    public PriceLabel(){}

    public String getEn() {
        return en;
    }

    public String getHi() {
        return hi;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    @Override
    public String toString() {
        return "ClassPojo [en = " + en + "]";
    }
}
