/*
 * Reads and posts the panelist's daily record; getDailies parses the body straight into
 * DailyPanelist, so a non-2xx status throws an HttpException, while setDailies returns the
 * Response for the caller to check.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.Daily
import com.nordalix.PanelApps.data.model.DailyPanelist
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface DailyService {

    @GET("panelist/daily")
    suspend fun getDailies(
        @Header("Authorization") token: String?,
        @Query("panelistId") id: Int,
        @Query("locale") locale: String?,
    ): DailyPanelist

    @POST("panelist/daily")
    suspend fun setDailies(
        @Header("Authorization") token: String?,
        @Body daily: Daily?,
    ): Response<JsonObject>


}
