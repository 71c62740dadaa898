/*
 * Gathers one recharge state as a plain bean: nested objects for the active pack, active
 * subscription, ads, incent and trial offer, the list of Packs on offer, and a set of text values.
 * Each getter returns the reference its setter last stored, with no copying, checks or conversion,
 * so anything not set reads as null. Flags and counts such as isPaidUser or remainingMinutes are
 * text, and turning them into booleans or numbers is left to callers.
 */
package com.apps.just4laughs.models;

import java.util.ArrayList;

public class Recharge {
    private ActivePack activePack;
    private ActiveSubscription activeSubscription;
    private Ads ads;
    private Incent incent;
    /**
     * Each element is a Packs bean. The list is null if it was never set, and nothing here tells
     * an empty list apart from a missing one.
     */
    private ArrayList<Packs> packs;
    private SubscriptionTrialOffer subscriptionTrialOffer;
    /**
     * creditBalance and remainingMinutes hold numbers as text, e.g. "120", and isPaidUser is
     * likewise a String. Callers must parse these and handle null or non-numeric values
     * themselves.
     */
    private String alertMsg, creditBalance, isPaidUser, noAdsText, noCostMsg, remainingMinutes,
            status, operatorBillingText;
    /**
     * showBannerAd is also kept as a String rather than a boolean, so any yes/no use of it needs
     * the caller to compare or parse the text.
     */
    private String paytmSubscriptionURL, showBannerAd;

    public ActivePack getActivePack() {
        return activePack;
    }

    public ActiveSubscription getActiveSubscription() {
        return activeSubscription;
    }

    public Ads getAds() {
        return ads;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public String getCreditBalance() {
        return creditBalance;
    }

    public Incent getIncent() {
        return incent;
    }

    public String getIsPaidUser() {
        return isPaidUser;
    }

    public String getNoAdsText() {
        return noAdsText;
    }

    public String getNoCostMsg() {
        return noCostMsg;
    }

    public String getOperatorBillingText() {
        return operatorBillingText;
    }

    /**
     * Returns the stored list itself, so edits to it change this object's packs.
     */
    public ArrayList<Packs> getPacks() {
        return packs;
    }

    public String getPaytmSubscriptionURL() {
        return paytmSubscriptionURL;
    }

    public String getRemainingMinutes() {
        return remainingMinutes;
    }

    public String getShowBannerAd() {
        return showBannerAd;
    }

    public String getStatus() {
        return status;
    }

    public SubscriptionTrialOffer getSubscriptionTrialOffer() {
        return subscriptionTrialOffer;
    }

    public void setActivePack(ActivePack activePack) {
        this.activePack = activePack;
    }

    public void setActiveSubscription(ActiveSubscription activeSubscription) {
        this.activeSubscription = activeSubscription;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setCreditBalance(String creditBalance) {
        this.creditBalance = creditBalance;
    }

    public void setIncent(Incent incent) {
        this.incent = incent;
    }

    public void setIsPaidUser(String isPaidUser) {
        this.isPaidUser = isPaidUser;
    }

    public void setNoAdsText(String noAdsText) {
        this.noAdsText = noAdsText;
    }

    public void setNoCostMsg(String noCostMsg) {
        this.noCostMsg = noCostMsg;
    }

    public void setOperatorBillingText(String operatorBillingText) {
        this.operatorBillingText = operatorBillingText;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setPacks(ArrayList<Packs> packs) {
        this.packs = packs;
    }

    public void setPaytmSubscriptionURL(String paytmSubscriptionURL) {
        this.paytmSubscriptionURL = paytmSubscriptionURL;
    }

    public void setRemainingMinutes(String remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public void setShowBannerAd(String showBannerAd) {
        this.showBannerAd = showBannerAd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscriptionTrialOffer(SubscriptionTrialOffer subscriptionTrialOffer) {
        this.subscriptionTrialOffer = subscriptionTrialOffer;
    }

    /**
     * Builds a single line that nests the toString output of every child object and of the packs
     * list, so one call prints each Packs through its own toString. All sixteen fields appear.
     */
    @Override
    public String toString() {
        return "ClassPojo [operatorBillingText = "+ operatorBillingText +", subscriptionTrialOffer = "+ subscriptionTrialOffer +", remainingMinutes = "+ remainingMinutes +", incent = "+ incent +", packs = "+ packs +", alertMsg = "+ alertMsg +", activePack = "+ activePack +", isPaidUser = "+ isPaidUser +", creditBalance = "+ creditBalance +", ads = "+ ads +", noCostMsg = "+ noCostMsg +", paytmSubscriptionURL = "+ paytmSubscriptionURL +", showBannerAd = "+ showBannerAd +", noAdsText = "+ noAdsText +", activeSubscription = "+ activeSubscription +", status = "+ status +"]";
    }

}
