/*
 * Pairs a panelist's integer id with an audio id string. Both fields start with defaults rather
 * than null.
 */
package com.nordalix.QueOpinas.model;

public class AudioMatchingObject {
    int panelist_id = 0 ;
    String audio_id = "" ;

    public int getPanelist_id() {
        return panelist_id;
    }

    public void setPanelist_id(int panelist_id) {
        this.panelist_id = panelist_id;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }
}
