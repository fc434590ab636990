package com.nordalix.QueOpinas.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The panelist sent to create an account (inside NewUser): address, password and, for the US, the four profile answers.
 */
public class Panelist2 implements Serializable {
    private String address_1;
    private String city;
    private String city_id;
    private ccCountry country;
    private String date_of_birth;
    private String email;
    private String first_name;
    private String gender;
    private String last_name;
    private String password;
    private String state;
    private String state_id;
    private String postal_code;
    private String years_usa;
    private String language_home;
    private String cultural_id;
    private String media_habits;
    @SerializedName("subscribe_level")
    private Integer subscribeLevel;
    private String locale;
    private String ip_address;

    public Panelist2(String address_1, String city, String city_id, ccCountry country, String date_of_birth, String email,
                     String first_name, String gender, String last_name, String password, String state, String state_id,
                     String postal_code, String years_usa, String language_home, String cultural_id, String media_habits) {
        this.address_1 = address_1;
        this.city = city;
        this.city_id = city_id;
        this.country = country;
        this.date_of_birth = date_of_birth;
        this.email = email;
        this.first_name = first_name;
        this.gender = gender;
        this.last_name = last_name;
        this.password = password;
        this.state = state;
        this.state_id = state_id;
        this.postal_code = postal_code;
        this.years_usa = years_usa;
        this.language_home = language_home;
        this.cultural_id = cultural_id;
        this.media_habits = media_habits;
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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public ccCountry getCountry() {
        return country;
    }

    public void setCountry(ccCountry country) {
        this.country = country;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getYears_usa() {
        return years_usa;
    }

    public void setYears_usa(String years_usa) {
        this.years_usa = years_usa;
    }

    public String getLanguage_home() {
        return language_home;
    }

    public void setLanguage_home(String language_home) {
        this.language_home = language_home;
    }

    public String getCultural_id() {
        return cultural_id;
    }

    public void setCultural_id(String cultural_id) {
        this.cultural_id = cultural_id;
    }

    public String getMedia_habits() {
        return media_habits;
    }

    public void setMedia_habits(String media_habits) {
        this.media_habits = media_habits;
    }

    public Integer getSubscribeLevel() {
        return subscribeLevel;
    }

    public void setSubscribeLevel(Integer subscribeLevel) {
        this.subscribeLevel = subscribeLevel;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }


}
