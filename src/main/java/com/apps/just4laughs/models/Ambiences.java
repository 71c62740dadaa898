/*
 * Maps one row of the Room table "ambiences": Room stores the fields as columns and uses uid as
 * the primary key, while the getters and setters let it read and fill each row. Every other value
 * is plain text except isPremium, which is a boolean.
 */
package com.apps.just4laughs.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ambiences")
public class Ambiences {

    private String audioSampleUrl;

    private String audioUrl;

    private String code;

    private String default_frequency;

    private String description;

    private String image_url;

    private String name;

    /**
     * Stored as text, so any ordering by it is lexicographic unless it is parsed first; for
     * example "10" sorts before "9".
     */
    private String priority;

    private String short_code;

    private String type;

    /**
     * The key column is non-null, so setUid must be given a value before the object is inserted,
     * and two rows with the same uid clash on this key.
     */
    @PrimaryKey
    @NonNull
    private String uid;

    /**
     * Defaults to false until setPremium is called; its accessor pair is isPremium and setPremium
     * rather than names that match the field.
     */
    private boolean isPremium;

    public String getAudioSampleUrl() {
        return audioSampleUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCode() {
        return code;
    }

    public String getDefault_frequency() {
        return default_frequency;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public String getShort_code() {
        return short_code;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setAudioSampleUrl(String audioSampleUrl) {
        this.audioSampleUrl = audioSampleUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefault_frequency(String default_frequency) {
        this.default_frequency = default_frequency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }
}
