/*
 * Carries one voice entry's details, prices, frequency range, like data and image state as a
 * mutable bean. It implements Serializable, so an instance can be written as a whole, for example
 * into an Android Bundle or Intent extra, and read back with every field. Most values are text;
 * the exceptions are isVoiceImageDownloaded, a primitive boolean, and voiceImageSelected, a boxed
 * Boolean that can be null.
 */
package com.apps.just4laughs.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses an id computed from the class shape.
 * Adding, removing or retyping a field changes that id, and data written before the change then
 * fails to read back with an InvalidClassException.
 */
public class CalloVoiceData implements Serializable {
    private String audioSampleUrl;

    private String avatarCode;

    private String avatarFrequency;

    private String description;

    private String priority;

    /**
     * Primitive, so it reads false until set. Its getter is getIsVoiceImageDownloaded and its
     * setter is setVoiceImageDownloaded, names that do not mirror each other.
     */
    private boolean isVoiceImageDownloaded;

    private String voice_code;

    private String voice_default_frequency;

    /**
     * Price and currency are separate text fields with no parsing, so a price such as "9.99" must
     * be converted by the caller and paired with the currency by the caller.
     */
    private String voice_default_price;

    private String voice_default_price_currency;

    /**
     * The range ends are text too, and comparing them as strings puts "100" before "20", so
     * convert both to numbers before comparing them.
     */
    private String voice_f_range_end;

    private String voice_f_range_start;

    private String voice_image_url;

    /**
     * A count held as text, so incrementing it means parsing it, adding one and storing a new
     * string.
     */
    private String voice_like_count;

    private String voice_liked;

    private String voice_name;

    private String voice_short_code;

    private String voice_status;

    private String voice_type;

    private String voice_uid;

    /**
     * A boxed Boolean that stays null until setVoiceImageSelected runs. Unboxing it while it is
     * null, as in if (getVoiceImageSelected()), throws NullPointerException.
     */
    private Boolean voiceImageSelected;

    public String getAudioSampleUrl ()
    {
        return audioSampleUrl;
    }

    public String getAvatarCode() {
        return avatarCode;
    }

    public String getAvatarFrequency() {
        return avatarFrequency;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsVoiceImageDownloaded() {
        return isVoiceImageDownloaded;
    }

    public String getPriority() {
        return priority;
    }

    public Boolean getVoiceImageSelected() {
        return voiceImageSelected;
    }

    public String getVoice_code ()
    {
        return voice_code;
    }

    public String getVoice_default_frequency ()
    {
        return voice_default_frequency;
    }

    public String getVoice_default_price ()
    {
        return voice_default_price;
    }

    public String getVoice_default_price_currency ()
    {
        return voice_default_price_currency;
    }

    public String getVoice_f_range_end ()
    {
        return voice_f_range_end;
    }

    public String getVoice_f_range_start ()
    {
        return voice_f_range_start;
    }

    public String getVoice_image_url ()
    {
        return voice_image_url;
    }

    public String getVoice_like_count ()
    {
        return voice_like_count;
    }

    public String getVoice_liked ()
    {
        return voice_liked;
    }

    public String getVoice_name ()
    {
        return voice_name;
    }

    public String getVoice_short_code ()
    {
        return voice_short_code;
    }

    public String getVoice_status ()
    {
        return voice_status;
    }

    public String getVoice_type ()
    {
        return voice_type;
    }

    public String getVoice_uid ()
    {
        return voice_uid;
    }

    public void setAudioSampleUrl (String audioSampleUrl)
    {
        this.audioSampleUrl = audioSampleUrl;
    }

    public void setAvatarCode(String avatarCode) {
        this.avatarCode = avatarCode;
    }

    public void setAvatarFrequency(String avatarFrequency) {
        this.avatarFrequency = avatarFrequency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Writes the field isVoiceImageDownloaded, despite the shorter method name.
     */
    public void setVoiceImageDownloaded(boolean voiceImageDownloaded) {
        isVoiceImageDownloaded = voiceImageDownloaded;
    }

    public void setVoiceImageSelected(Boolean voiceImageSelected) {
        this.voiceImageSelected = voiceImageSelected;
    }

    public void setVoice_code (String voice_code)
    {
        this.voice_code = voice_code;
    }

    public void setVoice_default_frequency (String voice_default_frequency)
    {
        this.voice_default_frequency = voice_default_frequency;
    }

    public void setVoice_default_price (String voice_default_price)
    {
        this.voice_default_price = voice_default_price;
    }

    public void setVoice_default_price_currency (String voice_default_price_currency)
    {
        this.voice_default_price_currency = voice_default_price_currency;
    }

    public void setVoice_f_range_end (String voice_f_range_end)
    {
        this.voice_f_range_end = voice_f_range_end;
    }

    public void setVoice_f_range_start (String voice_f_range_start)
    {
        this.voice_f_range_start = voice_f_range_start;
    }

    public void setVoice_image_url (String voice_image_url)
    {
        this.voice_image_url = voice_image_url;
    }

    public void setVoice_like_count (String voice_like_count)
    {
        this.voice_like_count = voice_like_count;
    }

    public void setVoice_liked (String voice_liked)
    {
        this.voice_liked = voice_liked;
    }

    public void setVoice_name (String voice_name)
    {
        this.voice_name = voice_name;
    }

    public void setVoice_short_code (String voice_short_code)
    {
        this.voice_short_code = voice_short_code;
    }

    public void setVoice_status (String voice_status)
    {
        this.voice_status = voice_status;
    }

    public void setVoice_type (String voice_type)
    {
        this.voice_type = voice_type;
    }

    public void setVoice_uid (String voice_uid)
    {
        this.voice_uid = voice_uid;
    }
}
