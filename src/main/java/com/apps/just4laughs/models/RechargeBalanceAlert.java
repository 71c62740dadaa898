/*
 * Holds an alert's title, subtitle and button text as three Strings, each null until set. The
 * accessor names differ in case from the fields; for example, getAlertsubtitle reads
 * alertSubtitle.
 */
package com.apps.just4laughs.models;

public class RechargeBalanceAlert {
    private String alertSubtitle, alertTitle, alertbuttontext;

    public String getAlertbuttontext() {
        return alertbuttontext;
    }

    public String getAlertsubtitle() {
        return alertSubtitle;
    }

    public String getAlerttitle() {
        return alertTitle;
    }

    public void setAlertbuttontext(String alertbuttontext) {
        this.alertbuttontext = alertbuttontext;
    }

    public void setAlertsubtitle(String alertSubtitle) {
        this.alertSubtitle = alertSubtitle;
    }

    public void setAlerttitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }
}
