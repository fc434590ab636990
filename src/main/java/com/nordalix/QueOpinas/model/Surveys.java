package com.nordalix.QueOpinas.model;

import java.io.Serializable;

/**
 * A survey offered to the member: points (incentives), length in minutes (lois) and its page.
 */
public class Surveys implements Serializable {
    private Integer id;
    private String title;
    private String incentives;
    private String lois;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIncentives() {
        return incentives;
    }

    public void setIncentives(String incentives) {
        this.incentives = incentives;
    }

    public String getLois() {
        return lois;
    }

    public void setLois(String lois) {
        this.lois = lois;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
