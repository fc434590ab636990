package com.nordalix.QueOpinas.model;

import java.io.Serializable;

/**
 * A way to redeem points offered to the member (type "paypal" or "westernunion", its name); ativo
 * marks the one chosen on the redeem screen and is not sent by the server.
 */
public class RedemptionProviders implements Serializable {
    private String name;
    private String type;
    private Boolean ativo = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
