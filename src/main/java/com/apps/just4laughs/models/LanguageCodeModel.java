/*
 * Holds four text values about one language, its name and three codes. They are set and read
 * through plain accessors, with no validation and no link between them.
 */
package com.apps.just4laughs.models;

public class LanguageCodeModel {
    private String languageCode;
    private String languageIconCode;
    /**
     * No format is enforced, so any string, whether empty or null, is stored and returned as
     * given.
     */
    private String languageIsoCode;
    private String languageName;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageIconCode() {
        return languageIconCode;
    }

    public String getLanguageIsoCode() {
        return languageIsoCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageIconCode(String languageIconCode) {
        this.languageIconCode = languageIconCode;
    }

    public void setLanguageIsoCode(String languageIsoCode) {
        this.languageIsoCode = languageIsoCode;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
