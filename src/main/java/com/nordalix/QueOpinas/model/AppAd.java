package com.nordalix.QueOpinas.model;

/**
 * The device's advertising id and ANDROID_ID, sent once for the panelist.
 */
public class AppAd {
    private String panelist_id;
    private String advertising_id;
    private String android_id;

    public AppAd(String panelist_id, String advertising_id, String android_id) {
        this.panelist_id = panelist_id;
        this.advertising_id = advertising_id;
        this.android_id = android_id;
    }

    public String getPanelist_id() {
        return panelist_id;
    }

    public String getAdvertising_id() {
        return advertising_id;
    }

    public String getAndroid_id() {
        return android_id;
    }
}
