package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SubscriptionAPI {

    @POST("panelist/subscribe")
    suspend fun subscribe(@Header("Authorization") token: String,
                          @Body settings: Settings): Response<JsonObject>

    @POST("panelist/unsubscribe")
    suspend fun unsubscribe(@Header("Authorization") token: String,
                            @Body settings: Settings): Response<JsonObject>

    @POST("panelist/close/account")
    suspend fun delete(@Header("Authorization") token: String,
                       @Body settings: Settings): Response<JsonObject>
}
