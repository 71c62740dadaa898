package com.apps.just4laughs.models;

/**
 * One phone number of a contact with its label (Home, Mobile, Work...).
 */
public class MultipleContactInfo {
    private String number;
    private String numberType;

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }
}
