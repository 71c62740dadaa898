/*
 * Holds a list of redeem options and thirteen message Strings as a bean, each returned exactly as
 * its setter last stored it. Nothing is validated, defaulted or converted, so an unset text reads
 * as null. Every value is independent, and setting one never touches another.
 */
package com.apps.just4laughs.models;

import java.util.ArrayList;

public class ReferAppMessages {
    /**
     * The list is shared by reference: getRedeemOptions hands back this same object, and
     * setRedeemOptions keeps the caller's. Edits made on either side therefore show on the other.
     */
    private ArrayList<String> redeemOptions;
    private String redeemText, referCouponShareText, referNowBottomText, referNowSubtitleText;
    /**
     * These names mix the referNow, refernEarn and refernearn spellings. Each is its own field
     * with its own accessors, so a caller must use the exact accessor for the text it wants.
     */
    private String referNowTitleText, refernEarnBottomText, refernearnBottomButtonText;
    private String refernearnButtonText, refernearnLoseText, refernearnShareText;
    /**
     * showNewText is a String like the rest, so any on/off use of it needs the caller to compare
     * or parse the text and to cope with null when it is unset.
     */
    private String refernearnTitleText, refernearnWinText, showNewText;

    public ArrayList<String> getRedeemOptions() {
        return redeemOptions;
    }

    public String getRedeemText() {
        return redeemText;
    }

    public String getReferCouponShareText() {
        return referCouponShareText;
    }

    public String getReferNowBottomText() {
        return referNowBottomText;
    }

    public String getReferNowSubtitleText() {
        return referNowSubtitleText;
    }

    public String getReferNowTitleText() {
        return referNowTitleText;
    }

    public String getRefernEarnBottomText() {
        return refernEarnBottomText;
    }

    public String getRefernearnBottomButtonText() {
        return refernearnBottomButtonText;
    }

    public String getRefernearnButtonText() {
        return refernearnButtonText;
    }

    public String getRefernearnLoseText() {
        return refernearnLoseText;
    }

    public String getRefernearnShareText() {
        return refernearnShareText;
    }

    public String getRefernearnTitleText() {
        return refernearnTitleText;
    }

    public String getRefernearnWinText() {
        return refernearnWinText;
    }

    public String getShowNewText() {
        return showNewText;
    }

    /**
     * Stores the reference as given. Passing null makes getRedeemOptions return null rather than
     * an empty list.
     */
    public void setRedeemOptions(ArrayList<String> redeemOptions) {
        this.redeemOptions = redeemOptions;
    }

    public void setRedeemText(String redeemText) {
        this.redeemText = redeemText;
    }

    public void setReferCouponShareText(String referCouponShareText) {
        this.referCouponShareText = referCouponShareText;
    }

    public void setReferNowBottomText(String referNowBottomText) {
        this.referNowBottomText = referNowBottomText;
    }

    public void setReferNowSubtitleText(String referNowSubtitleText) {
        this.referNowSubtitleText = referNowSubtitleText;
    }

    public void setReferNowTitleText(String referNowTitleText) {
        this.referNowTitleText = referNowTitleText;
    }

    public void setRefernEarnBottomText(String refernEarnBottomText) {
        this.refernEarnBottomText = refernEarnBottomText;
    }

    public void setRefernearnBottomButtonText(String refernearnBottomButtonText) {
        this.refernearnBottomButtonText = refernearnBottomButtonText;
    }

    public void setRefernearnButtonText(String refernearnButtonText) {
        this.refernearnButtonText = refernearnButtonText;
    }

    public void setRefernearnLoseText(String refernearnLoseText) {
        this.refernearnLoseText = refernearnLoseText;
    }

    public void setRefernearnShareText(String refernearnShareText) {
        this.refernearnShareText = refernearnShareText;
    }

    public void setRefernearnTitleText(String refernearnTitleText) {
        this.refernearnTitleText = refernearnTitleText;
    }

    public void setRefernearnWinText(String refernearnWinText) {
        this.refernearnWinText = refernearnWinText;
    }

    public void setShowNewText(String showNewText) {
        this.showNewText = showNewText;
    }
}
