package com.nordalix.QueOpinas.model;

import java.util.List;

/**
 * A country with the cities of one state: names in cities and, at the same positions, their codes in cities_map; cities is null when the state has no list (the city is typed).
 */
public class Country {
    private String code;
    private String name;
    private List<String> cities;
    private List<String> cities_map;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    public List<String> getCities_map() {
        return cities_map;
    }

    public void setCities_map(List<String> cities_map) {
        this.cities_map = cities_map;
    }


}
