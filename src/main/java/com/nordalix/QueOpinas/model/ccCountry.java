package com.nordalix.QueOpinas.model;

import java.io.Serializable;

/**
 * A country named by its code (e.g. "MX"), as the panelist body carries it.
 */
public class ccCountry implements Serializable {
    private String code;
    private String name;

    public ccCountry(String code) {
        this.code = code;
    }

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


}
