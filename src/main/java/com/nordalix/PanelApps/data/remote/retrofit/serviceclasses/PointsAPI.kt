package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.entities.auth.IncentiveRegister
import com.nordalix.PanelApps.data.entities.remoteobjects.AddRemoveBonus
import com.nordalix.PanelApps.data.entities.remoteobjects.Incentive
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PointsAPI {

    /**
     * Shares the endpoint with addIncentiveRegister; only the body type differs.
     */
    @POST("panelist/add/incentive")
    suspend fun addIncentive(
        @Header("Authorization") token: String,
        @Body incentive: Incentive,
    ): Response<JsonObject>

    @POST("panelist/add/incentive")
    suspend fun addIncentiveRegister(
        @Header("Authorization") token: String,
        @Body incentive: IncentiveRegister,
    ): Response<JsonObject>

    @POST("panelist/add/bonus")
    suspend fun addBonus(
        @Header("Authorization") token: String,
        @Body bonus: AddRemoveBonus,
    ): Response<JsonObject>

    @POST("panelist/remove/bonus")
    suspend fun removeBonus(
        @Header("Authorization") token: String,
        @Body bonus: AddRemoveBonus,
    ): Response<JsonObject>
}
