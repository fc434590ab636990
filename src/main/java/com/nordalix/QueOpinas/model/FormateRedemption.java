/*
 * Serializable holder for a redemption request's five values: payment type, amount, available
 * incentives, PayPal email and full name. Every value is a String, the amounts too, so any numeric
 * parsing is left to the caller. Redemption wraps one instance.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class FormateRedemption implements Serializable {

    private String payment_type;
    private String amount;
    private String available_incentives;
    private String paypal_email;
    private String full_name;

    /**
     * All five parameters are Strings, so swapping two of them still compiles. The order is
     * payment type, amount, available incentives, email, then full name.
     */
    public FormateRedemption(String payment_type, String amount, String available_incentives, String paypal_email, String full_name){
        this.payment_type = payment_type;
        this.amount = amount;
        this.available_incentives = available_incentives;
        this.paypal_email = paypal_email;
        this.full_name = full_name;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvailable_incentives() {
        return available_incentives;
    }

    public void setAvailable_incentives(String available_incentives) {
        this.available_incentives = available_incentives;
    }

    public String getPaypal_email() {
        return paypal_email;
    }

    public void setPaypal_email(String paypal_email) {
        this.paypal_email = paypal_email;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
}
