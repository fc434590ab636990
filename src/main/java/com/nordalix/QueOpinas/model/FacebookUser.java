package com.nordalix.QueOpinas.model;

/**
 * Links a Facebook account to the panelist: the Facebook id, the names and email it gives, a status
 * and a picture.
 */
public class FacebookUser {
    private String facebook_id;
    private String panelist_id;
    private String first_name;
    private String last_name;
    private String status;
    private String email;
    private String picture;

    public FacebookUser(String facebook_id, String panelist_id, String first_name, String last_name, String status,
                        String email, String picture) {
        this.facebook_id = facebook_id;
        this.panelist_id = panelist_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.status = status;
        this.email = email;
        this.picture = picture;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getPanelist_id() {
        return panelist_id;
    }

    public String getEmail() {
        return email;
    }
}
