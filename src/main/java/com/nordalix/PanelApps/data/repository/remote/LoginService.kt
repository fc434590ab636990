/*
 * Panelist authentication calls: login and refresh both decode the reply directly into the
 * UserPanel entity that UserPanelDAO stores, and sendToken posts an ObjectToken and returns the
 * raw JSON.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.model.ObjectToken
import com.nordalix.PanelApps.data.model.Refresh
import com.nordalix.PanelApps.data.entities.user.UserPanel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginService {

    @POST("panelist/login")
    suspend fun login(@Body login: Login?): UserPanel

    @POST("panelist/refresh")
    suspend fun refresh(
        @Header("Authorization") token: String?,
        @Body refresh: Refresh?,
    ): UserPanel

    @POST("panelist/notification")
    suspend fun sendToken(
        @Header("Authorization") token: String?,
        @Body objToken: ObjectToken?,
    ): Response<JsonObject>

}
