/*
 * Wraps a Panelist2 together with three preset values: app name, mobile flag 1 and platform
 * "android". Every new instance carries these unless a setter changes them.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class NewUser implements Serializable {

    private String app_name = "queopinas" ;
    private Integer mobile  = 1 ;
    private String plataform = "android" ;

    /**
     * Set only through the constructor or setPanelist. It is null if null is passed in.
     */
    private Panelist2 panelist ;

    public NewUser(Panelist2 panelist) {
        this.panelist = panelist;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public Integer getMobile() {
        return mobile;
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    public String getPlataform() {
        return plataform;
    }

    public void setPlataform(String plataform) {
        this.plataform = plataform;
    }

    public Panelist2 getPanelist() {
        return panelist;
    }

    public void setPanelist(Panelist2 panelist) {
        this.panelist = panelist;
    }
}
