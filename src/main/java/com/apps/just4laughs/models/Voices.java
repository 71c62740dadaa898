/*
 * Maps one row of the Room table voices, keyed by uid. Room reads and writes the private fields
 * through these getters and setters.
 */
package com.apps.just4laughs.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "voices")
public class Voices {
    private String code, description, image_url;
    /**
     * This is a primitive, so it is false until set and can never be null, unlike the String
     * fields.
     */
    private boolean isPremium;
    /**
     * priority is stored as text, so comparing it as a String is lexicographic; for example, "10"
     * sorts before "9".
     */
    private String name, priority, short_code, type;
    /**
     * uid must be non-null for a row to be inserted. Room treats a second row with the same uid as
     * a primary-key conflict.
     */
    @PrimaryKey
    @NonNull
    private String uid;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean getIsPremium() {
        return isPremium;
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

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIsPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public void setName(String name) {
        this.name = name;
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
