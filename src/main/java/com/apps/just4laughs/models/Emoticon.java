/*
 * Maps one row of the Room table "emoticon", with uid as the primary key and the other six text
 * fields stored as columns named after the fields. The getters and setters let Room read and fill
 * rows.
 */
package com.apps.just4laughs.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "emoticon")
public class Emoticon {

    private String code;

    private String image_url;

    private String name;

    private String short_code;

    private String sound_url;

    private String type;

    /**
     * Must hold a value before insert because this key column is non-null; the other fields may
     * stay null.
     */
    @PrimaryKey
    @NonNull
    private String uid;

    public String getCode() {
        return code;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getShort_code() {
        return short_code;
    }

    public String getSound_url() {
        return sound_url;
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

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public void setSound_url(String sound_url) {
        this.sound_url = sound_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }
}
