package com.apps.just4laughs.models;

/**
 * One row of assets/countries.json: name, calling code with plus ("+91") and ISO code ("IN",
 * which names the flag asset flags/in.png).
 */
public class Country {
    private String country_name;
    private String country_code;
    private String countryIsoCode;

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }
}
