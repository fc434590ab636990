package com.nordalix.QueOpinas.model;


/**
 * Plain reply of the calls whose outcome is the HTTP status; the body holds a message.
 */
public class HttpCode {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
