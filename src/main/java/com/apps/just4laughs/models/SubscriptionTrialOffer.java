/*
 * Pairs a PackDetails object with a status String, both null until set. The toString override
 * prints both, relying on PackDetails' own toString for the nested part.
 */
package com.apps.just4laughs.models;

public class SubscriptionTrialOffer {
    private PackDetails packDetails;
    private String status;

    public PackDetails getPackDetails() {
        return packDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setPackDetails(PackDetails packDetails) {
        this.packDetails = packDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ClassPojo [packDetails = "+ packDetails +", status = "+ status +"]";
    }
}
