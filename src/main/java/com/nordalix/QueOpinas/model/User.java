/*
 * Serializable profile of the logged-in user: hash, auth token, credit balance, username, a
 * Panelist, lists of redemption providers, surveys and past redemptions, and a Facebook flag.
 * Instances are not kept in columns. DbHandler stores the whole user as one JSON string, getDados
 * reads it back through Gson, and setExit clears that store. Gson matches JSON keys to field names
 * by default, so renaming a field breaks parsing of the stored JSON.
 */
package com.nordalix.QueOpinas.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    private String user_hash;
    private String auth_token;
    private String credit_balance;
    private String username;
    private Panelist panelist;
    private List<RedemptionProviders> redemption_providers;
    private List<Surveys> surveys;
    private List<Redemptions> redemptions;
    /**
     * Boxed Boolean, so it is null when the JSON has no such key.
     */
    private Boolean is_facebook_user;

    public String getUser_hash() {
        return user_hash;
    }

    public void setUser_hash(String user_hash) {
        this.user_hash = user_hash;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(String credit_balance) {
        this.credit_balance = credit_balance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Panelist getPanelist() {
        return panelist;
    }

    public void setPanelist(Panelist panelist) {
        this.panelist = panelist;
    }

    public List<RedemptionProviders> getRedemption_providers() {
        return redemption_providers;
    }

    public void setRedemption_providers(List<RedemptionProviders> redemption_providers) {
        this.redemption_providers = redemption_providers;
    }

    public List<Surveys> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<Surveys> surveys) {
        this.surveys = surveys;
    }

    /**
     * The getter is named in the singular, but Gson reads the field, so the JSON key is
     * "redemptions".
     */
    public List<Redemptions> getRedemption() {
        return redemptions;
    }

    public void setRedemption(List<Redemptions> redemption) {
        this.redemptions = redemption;
    }

    public Boolean getIs_facebook_user() {
        return is_facebook_user;
    }

    public void setIs_facebook_user(Boolean is_facebook_user) {
        this.is_facebook_user = is_facebook_user;
    }
    /// get user data
    public static User getDados(Context context){
        // selectUser returns null when the table is empty, and Gson returns null for null input,
        // so getDados returns null when no user is stored.
        String getUserJson = new DbHandler(context).selectUser();
        Gson gson = new Gson();
        User user = gson.fromJson(getUserJson, User.class);
        return user;
    }
    /// set exit and delete the stored user
    public static boolean setExit(Context context){
        // DeleteUser drops and recreates the user table, so afterwards getDados returns null. This
        // method always returns true.
        new DbHandler(context).DeleteUser();

        return true;
    }


}
