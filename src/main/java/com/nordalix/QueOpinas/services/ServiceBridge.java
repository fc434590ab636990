package com.nordalix.QueOpinas.services;

import com.nordalix.QueOpinas.model.AppAd;
import com.nordalix.QueOpinas.model.AudioMatchingObject;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.PanelistAppsInstalled;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The bridge API (PanelAppApplication.URL_BRIDGE): what the device tells about itself for a
 * panelist (installed apps, advertising ids, the audio-matching id).
 */
public interface ServiceBridge {

    @POST("apps_installed")
    Call<HttpCode> setAppsInstaled(@Body PanelistAppsInstalled panelistAppsInstalled);

    @POST("app_ad")
    Call<HttpCode> sendAppAd(@Body AppAd appAd);

    @POST("pme_id")
    Call<HttpCode> sendPMEID(@Body AudioMatchingObject audioMatchingObject);
}
