package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.entities.permission.AppPermissions
import com.nordalix.PanelApps.data.entities.remoteobjects.Refresh
import com.nordalix.PanelApps.data.entities.user.UserPanel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface UserAPI {

    /**
     * The panelist as the server holds it now; a refused token throws HttpException.
     */
    @POST("panelist/refresh")
    suspend fun refresh(
        @Header("Authorization") token: String,
        @Body refresh: Refresh,
    ): UserPanel

    @POST("panelist/app/permission")
    suspend fun sendPermissions(
        @Header("Authorization") token: String,
        @Body permissions: AppPermissions,
    ): Response<JsonObject>
}
