/*
 * Carries a set of app settings as a mutable bean: short codes, web addresses, calling server
 * details, on/off values and a list of patterns. Each value is read and set through its own
 * accessor, with no checks or conversion. Almost all values are text, including ones named like
 * flags or numbers such as forceUpdate, notifications or calling_server_port, so callers decide
 * how to read them. Only showImpulseBuy and showRechargeBalance are booleans, and both read false
 * when never set.
 */
package com.apps.just4laughs.models;

import java.util.ArrayList;

public class Appconfigurations {

    private String echo_short_code;

    private String short_code;

    private String feedback_url;

    private String hmp_short_code;

    /**
     * This is text, not a boolean. Boolean.parseBoolean, for example, treats anything except a
     * case-insensitive "true" as false, including null.
     */
    private String forceUpdate;

    private String refnearnShareURL;

    private String refnearnScratchURL;

    private String trendingURL;

    private String faqURL;

    /**
     * These are primitive booleans, so an object built without these values reads false rather
     * than null.
     */
    private boolean showImpulseBuy;

    private boolean showRechargeBalance;

    /**
     * Kept as text with no format check, so whatever address string is set is returned unchanged.
     */
    private String calling_server_ip;

    private String demo_short_code;

    /**
     * The port is text, and turning it into a number with Integer.parseInt throws
     * NumberFormatException on null, empty or non-digit input.
     */
    private String calling_server_port;

    private String bg_short_code;

    /**
     * Starts as an empty list, so getPatternArray returns an empty list rather than null until
     * setPatternArray replaces it. It can return null only after setPatternArray(null).
     */
    private ArrayList<String> patternArray = new ArrayList<>();

    private String call_recording;

    private String notifications;

    private String hide_cli;

    /**
     * Stored separately from forceUpdate, and nothing here ties the message to that value, so
     * either can be set without the other.
     */
    private String forceUpdateMessage;

    private String show_coupon;

    private String aboutUsURL;

    private String prank_short_code;

    private String showAppTrendings;

    private String showrefnearn;

    public String getBg_short_code() {
        return bg_short_code;
    }

    public String getCall_recording() {
        return call_recording;
    }

    public String getCalling_server_ip() {
        return calling_server_ip;
    }

    public String getCalling_server_port() {
        return calling_server_port;
    }

    public String getDemo_short_code() {
        return demo_short_code;
    }

    public String getEcho_short_code() {
        return echo_short_code;
    }

    public String getFaqURL() {
        return faqURL;
    }

    public String getFeedback_url() {
        return feedback_url;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getForceUpdateMessage() {
        return forceUpdateMessage;
    }

    public String getHide_cli() {
        return hide_cli;
    }

    public String getHmp_short_code() {
        return hmp_short_code;
    }

    public String getNotifications() {
        return notifications;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object's configuration.
     */
    public ArrayList<String> getPatternArray() {
        return patternArray;
    }

    public String getPrank_short_code() {
        return prank_short_code;
    }

    public String getRefnearnScratchURL() {
        return refnearnScratchURL;
    }

    public String getRefnearnShareURL() {
        return refnearnShareURL;
    }

    public String getShort_code() {
        return short_code;
    }

    public String getShowAppTrendings() {
        return showAppTrendings;
    }

    /**
     * The two boolean getters use the get prefix rather than is.
     */
    public boolean getShowImpulseBuy() {
        return showImpulseBuy;
    }

    public boolean getShowRechargeBalance() {
        return showRechargeBalance;
    }

    public String getShow_coupon() {
        return show_coupon;
    }

    public String getShowrefnearn() {
        return showrefnearn;
    }

    public String getTrendingURL() {
        return trendingURL;
    }


    public void setBg_short_code(String bg_short_code) {
        this.bg_short_code = bg_short_code;
    }

    public void setCall_recording(String call_recording) {
        this.call_recording = call_recording;
    }

    public void setCalling_server_ip(String calling_server_ip) {
        this.calling_server_ip = calling_server_ip;
    }

    public void setCalling_server_port(String calling_server_port) {
        this.calling_server_port = calling_server_port;
    }

    public void setDemo_short_code(String demo_short_code) {
        this.demo_short_code = demo_short_code;
    }

    public void setEcho_short_code(String echo_short_code) {
        this.echo_short_code = echo_short_code;
    }

    public void setFaqURL(String faqURL) {
        this.faqURL = faqURL;
    }

    public void setFeedback_url(String feedback_url) {
        this.feedback_url = feedback_url;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setForceUpdateMessage(String forceUpdateMessage) {
        this.forceUpdateMessage = forceUpdateMessage;
    }

    public void setHide_cli(String hide_cli) {
        this.hide_cli = hide_cli;
    }

    public void setHmp_short_code(String hmp_short_code) {
        this.hmp_short_code = hmp_short_code;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    /**
     * Stores the given list by reference without copying it, so later changes made by the caller
     * show up here. Passing null replaces the empty default.
     */
    public void setPatternArray(ArrayList<String> patternArray) {
        this.patternArray = patternArray;
    }

    public void setPrank_short_code(String prank_short_code) {
        this.prank_short_code = prank_short_code;
    }

    public void setRefnearnScratchURL(String refnearnScratchURL) {
        this.refnearnScratchURL = refnearnScratchURL;
    }

    public void setRefnearnShareURL(String refnearnShareURL) {
        this.refnearnShareURL = refnearnShareURL;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public void setShowAppTrendings(String showAppTrendings) {
        this.showAppTrendings = showAppTrendings;
    }

    public void setShowImpulseBuy(boolean showImpulseBuy) {
        this.showImpulseBuy = showImpulseBuy;
    }

    public void setShowRechargeBalance(boolean showRechargeBalance) {
        this.showRechargeBalance = showRechargeBalance;
    }

    public void setShow_coupon(String show_coupon) {
        this.show_coupon = show_coupon;
    }

    public void setShowrefnearn(String showrefnearn) {
        this.showrefnearn = showrefnearn;
    }

    public void setTrendingURL(String trendingURL) {
        this.trendingURL = trendingURL;
    }
}
