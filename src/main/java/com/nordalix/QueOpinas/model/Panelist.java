package com.nordalix.QueOpinas.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A panelist of the older panel API, as login returns it inside User; the first registration step also fills one (names, email, birthday, gender) and passes it on as JSON.
 */
public class Panelist implements Serializable {
    private String id;
    private String first_name;
    private String last_name;
    private String email;
    private String date_of_birth;
    private Character gender;
    private int age;
    @SerializedName("active_incentive")
    private String activeIncentive;
    @SerializedName("app_installed")
    private String appInstalled;
    private String address_1;
    private String city;
    private String state;
    private String postal_code;
    private ccCountry country;
    private Boolean subscribed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public Character getGender() {
        return gender;
    }

    public void setGender(Character gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getActiveIncentive() {
        return activeIncentive;
    }

    public void setActiveIncentive(String activeIncentive) {
        this.activeIncentive = activeIncentive;
    }

    public String getAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(String appInstalled) {
        this.appInstalled = appInstalled;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public ccCountry getCountry() {
        return country;
    }

    public void setCountry(ccCountry country) {
        this.country = country;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }


}
