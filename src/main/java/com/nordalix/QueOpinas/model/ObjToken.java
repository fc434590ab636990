/*
 * Pairs a token with a panelist id, both Strings. status and is_mobile start at 1.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class ObjToken implements Serializable {
    private String token;
    private String panelist_id;
    private int status = 1 ;
    private int is_mobile = 1 ;

    /**
     * Sets only token and panelist id, so status and is_mobile keep their value of 1 unless their
     * setters are called.
     */
    public ObjToken(String token, String panelist_id) {
        this.token = token;
        this.panelist_id = panelist_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPanelist_id() {
        return panelist_id;
    }

    public void setPanelist_id(String panelist_id) {
        this.panelist_id = panelist_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(int is_mobile) {
        this.is_mobile = is_mobile;
    }
}
