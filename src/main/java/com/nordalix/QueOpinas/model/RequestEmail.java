/*
 * Holds an email and a request IP, both Strings. Both stay null until their setters run.
 */
package com.nordalix.QueOpinas.model;

public class RequestEmail {

    private String email ;
    private String request_ip ;

    public String getRequest_ip() {
        return request_ip;
    }

    public void setRequest_ip(String request_ip) {
        this.request_ip = request_ip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
