/*
 * Holds an amount and a panelist id, both as Strings. There is no constructor, so both start null.
 */
package com.nordalix.QueOpinas.model;

public class RegisterApp {

    private String amount;
    private String panelist_id ;

    public String getPanelist_id() {
        return panelist_id;
    }

    public void setPanelist_id(String panelist_id) {
        this.panelist_id = panelist_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
