/*
 * Holds one call-history row, which Room reads and writes through the getter and setter pairs.
 * Every field is text except the demo flag.
 */
package com.apps.just4laughs.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in table "recents". One row per call; the call start time (epoch seconds)
 * is the key, so saving the same call again with its duration replaces the row.
 */
@Entity(tableName = "recents")
public class Recents {
    private boolean demoCall;
    /**
     * All of these are plain strings; no format for dates, times or durations is enforced here.
     */
    private String msisdn, callLogId, userName, createdDate, callTime, duration;
    /**
     * As the primary key it may not be null. The empty default applies only until setTimeStamp is
     * called, and no two stored rows can share a timeStamp.
     */
    @PrimaryKey
    @NonNull
    private String timeStamp = "";

    /**
     * Room reaches boolean fields through is-prefixed getters like this one.
     */
    public boolean isDemoCall() {
        return demoCall;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getCallLogId() {
        return callLogId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getDuration() {
        return duration;
    }

    @NonNull
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setDemoCall(boolean demoCall) {
        this.demoCall = demoCall;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setCallLogId(String callLogId) {
        this.callLogId = callLogId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTimeStamp(@NonNull String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
