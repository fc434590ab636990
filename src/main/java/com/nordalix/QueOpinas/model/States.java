package com.nordalix.QueOpinas.model;

import java.util.List;

/**
 * The states of a country: names in states and, at the same positions, their codes in states_map.
 */
public class States {
    private List<String> states;
    private List<String> states_map;

    public List<String> getStates() {
        return states;
    }

    public void setStates(List<String> states) {
        this.states = states;
    }

    public List<String> getStates_map() {
        return states_map;
    }

    public void setStates_map(List<String> states_map) {
        this.states_map = states_map;
    }


}
