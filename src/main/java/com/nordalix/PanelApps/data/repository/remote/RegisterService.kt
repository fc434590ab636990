/*
 * Sign-up endpoints: account creation that returns the UserPanel entity, geographic lookups for
 * country, state and city lists, incentive and install reports that need an Authorization token,
 * and an email existence check.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.Countries
import com.nordalix.PanelApps.data.model.Country
import com.nordalix.PanelApps.data.model.Incentive
import com.nordalix.PanelApps.data.model.IncentiveRegister
import com.nordalix.PanelApps.data.model.Settings
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.model.State
import com.nordalix.PanelApps.data.entities.user.UserPanel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RegisterService {

    @POST("panelist/create")
    suspend fun create(@Body signUp: SignUp?): UserPanel

    @GET("geo/countries")
    suspend fun getCountries(@Query("locale") locale: String?): Countries

    /**
     * getStates is keyed by a countryCode and getCities by a numeric stateId, so a city list needs
     * a state id first; a null locale drops that query parameter.
     */
    @GET("geo/states")
    suspend fun getStates(
        @Query("locale") locale: String?,
        @Query("countryCode") countryCode: String?,
    ): Country

    @GET("geo/cities")
    suspend fun getCities(
        @Query("locale") locale: String?,
        @Query("stateId") stateId: Int,
    ): State

    /**
     * addIncentive and addIncentiveRegister post to the same path and differ only in body type,
     * Incentive versus IncentiveRegister, each serialized by Gson with its own fields.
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

    @POST("panelist/app/installed")
    suspend fun setAppInstalled(
        @Header("Authorization") token: String,
        @Body settings: Settings,
    ): Response<JsonObject>

    /**
     * Response<Unit> discards the body, so the result is carried only by the HTTP status code.
     */
    @GET("panelist/email/exists")
    suspend fun validateEmail(@Query("email") email: String,): Response<Unit>

}
