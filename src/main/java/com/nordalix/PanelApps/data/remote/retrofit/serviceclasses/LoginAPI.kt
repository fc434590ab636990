package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.model.RecoveryModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginAPI {

    /**
     * Returns the body directly, so refused credentials throw HttpException.
     */
    @POST("panelist/login")
    suspend fun login(@Body login: Login): UserPanel

    /**
     * Sent without an Authorization header.
     */
    @POST("panelist/password/reset")
    suspend fun recovery(@Body recoveryObj: RecoveryModel): Response<JsonObject>
}
