/*
 * Holds one purchasable pack as a plain bean: every value, prices and flags included, is kept as a
 * String, alongside two nested label objects and a list of options. Each getter returns exactly
 * what the matching setter last stored. No field is checked or converted here, so a field never
 * set stays null, and callers must parse text such as price or credits themselves.
 */
package com.apps.just4laughs.models;

import java.util.ArrayList;

public class Packs {
    /**
     * Price and credit fields are text, not numbers, so a value such as "49.00" has to be parsed
     * by the caller, and a value that was never set reads as null.
     */
    private String badge, credits, currency, default_price_android, default_price_currency;
    private String description, in_app_product_id, name, packType, pack_id, paymentOption, price, tnc ;
    private InfoLabel info_label;
    private PriceLabel price_label;
    /**
     * This list is separate from the single paymentOption field above. The two are kept side by
     * side, and neither is derived from the other.
     */
    private ArrayList<String> paymentOptions;

    public String getBadge() {
        return badge;
    }

    public String getCredits() {
        return credits;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefault_price_android() {
        return default_price_android;
    }

    public String getDefault_price_currency() {
        return default_price_currency;
    }

    public String getDescription() {
        return description;
    }

    public String getIn_app_product_id() {
        return in_app_product_id;
    }

    public InfoLabel getInfo_label() {
        return info_label;
    }

    public String getName() {
        return name;
    }

    public String getPackType() {
        return packType;
    }

    public String getPack_id() {
        return pack_id;
    }

    public String getPaymentOption() {
        return paymentOption;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * pack's contents.
     */
    public ArrayList<String> getPaymentOptions() {
        return paymentOptions;
    }

    public String getPrice() {
        return price;
    }

    public PriceLabel getPrice_label() {
        return price_label;
    }

    public String getTnc() {
        return tnc;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefault_price_android(String default_price_android) {
        this.default_price_android = default_price_android;
    }

    public void setDefault_price_currency(String default_price_currency) {
        this.default_price_currency = default_price_currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIn_app_product_id(String in_app_product_id) {
        this.in_app_product_id = in_app_product_id;
    }

    public void setInfo_label(InfoLabel info_label) {
        this.info_label = info_label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen through
     * getPaymentOptions.
     */
    public void setPaymentOptions(ArrayList<String> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_label(PriceLabel price_label) {
        this.price_label = price_label;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    /**
     * Builds a one-line dump that calls toString on the nested label objects and on the list. It
     * leaves out default_price_android, default_price_currency and paymentOption.
     */
    @Override
    public String toString() {
        return "ClassPojo [pack_id = "+ pack_id +", price_label = "+ price_label +", packType = "+ packType +", tnc = "+ tnc +", description = "+ description +", info_label = "+ info_label +", badge = "+ badge +", paymentOptions = "+ paymentOptions +", credits = "+ credits +", in_app_product_id = "+ in_app_product_id +", price = "+ price +", name = "+ name +", currency = "+ currency +"]";
    }

}
