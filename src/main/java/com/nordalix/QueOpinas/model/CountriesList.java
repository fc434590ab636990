package com.nordalix.QueOpinas.model;

import java.util.List;

/**
 * The countries the panel registers members in.
 */
public class CountriesList {
    private List<Countries> countries;

    public List<Countries> getCountries() {
        return countries;
    }

    public void setCountries(List<Countries> countries) {
        this.countries = countries;
    }


}
