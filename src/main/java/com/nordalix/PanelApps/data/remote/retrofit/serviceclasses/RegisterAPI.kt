package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.entities.auth.Countries
import com.nordalix.PanelApps.data.entities.auth.Country
import com.nordalix.PanelApps.data.entities.auth.SignUp
import com.nordalix.PanelApps.data.entities.auth.State
import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import com.nordalix.PanelApps.data.entities.user.UserPanel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RegisterAPI {

    /**
     * Returns the body directly, so a rejected sign-up throws HttpException.
     */
    @POST("panelist/create")
    suspend fun create(@Body signUp: SignUp): UserPanel

    @GET("geo/countries")
    suspend fun getCountries(@Query("locale") locale: String?): Countries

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

    @POST("panelist/app/installed")
    suspend fun setAppInstalled(
        @Header("Authorization") token: String,
        @Body settings: Settings,
    ): Response<JsonObject>

    /**
     * Only the status code carries the answer.
     */
    @GET("panelist/email/exists")
    suspend fun validateEmail(@Query("email") email: String): Response<Unit>
}
