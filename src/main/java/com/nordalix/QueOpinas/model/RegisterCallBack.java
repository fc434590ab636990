/*
 * Serializable wrapper around one RegisterPanelistCallBack. It declares only the one-argument
 * constructor, so callers must supply the panelist object or null.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class RegisterCallBack implements Serializable {


    private RegisterPanelistCallBack panelist;


    public RegisterPanelistCallBack getPanelist() {
        return panelist;
    }

    public void setPanelist(RegisterPanelistCallBack panelist) {
        this.panelist = panelist;
    }


    public RegisterCallBack(RegisterPanelistCallBack panelist ){
        this.panelist = panelist;
    }

}
