/*
 * Wraps exactly one FormateRedemption. The wrapped object is Serializable, but this wrapper is
 * not.
 */
package com.nordalix.QueOpinas.model;

public class Redemption {

    private FormateRedemption redemption;

    public Redemption(FormateRedemption redemption){
        this.redemption = redemption;
    }

    public FormateRedemption getRedemption() {
        return redemption;
    }

    public void setRedemption(FormateRedemption redemption) {
        this.redemption = redemption;
    }
}
