package com.nordalix.QueOpinas.model;

import java.io.Serializable;

/**
 * The created panelist as the server returns it after registration (inside RegisterCallBack).
 */
public class RegisterPanelistCallBack implements Serializable {
    private Integer id;
    private String email;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


}
