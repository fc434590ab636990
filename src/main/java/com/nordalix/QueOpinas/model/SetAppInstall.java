/*
 * Serializable pair of a panelist id String and an int amount. The amount is 0 and the id null
 * until the setters run.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class SetAppInstall implements Serializable {

    private String panelist_id ;
    private int amount ;

    public String getPanelist_id() {
        return panelist_id;
    }

    public void setPanelist_id(String panelist_id) {
        this.panelist_id = panelist_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
