/*
 * Authenticated panelist account actions, plus a few calls whose target URL is passed in per call.
 * Close, unsubscribe and subscribe post the same Settings body to different paths, and the two
 * redemption calls share one path with different body types. Calls that return
 * Response<ResponseBody> leave the raw body for the caller to read and close.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.AppPermissions
import com.nordalix.PanelApps.data.model.AudioMatchingObject
import com.nordalix.PanelApps.data.model.DataDay
import com.nordalix.PanelApps.data.model.RecoveryModel
import com.nordalix.PanelApps.data.model.RedemptionPayPal
import com.nordalix.PanelApps.data.model.RedemptionTango
import com.nordalix.PanelApps.data.model.Settings
import com.nordalix.PanelApps.data.repository.Owid
import com.nordalix.PanelApps.data.repository.SendObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface UserService {

    @POST("panelist/close/account")
    suspend fun delete(@Header("Authorization") token: String,
                       @Body settings: Settings): Response<JsonObject>

    @POST("panelist/unsubscribe")
    suspend fun unsubscribe(@Header("Authorization") token: String,
                            @Body settings: Settings): Response<JsonObject>

    @POST("panelist/subscribe")
    suspend fun subscribe(@Header("Authorization") token: String,
                          @Body settings: Settings): Response<JsonObject>

    /**
     * recovery carries no Authorization header, so it needs no token.
     */
    @POST("panelist/password/reset")
    suspend fun recovery(@Body recoveryObj: RecoveryModel?): Response<JsonObject>

    @POST("panelist/redemption")
    suspend fun redemptionPaypal(@Header("Authorization") token: String,
                                 @Body redemptionPayPal: RedemptionPayPal?): Response<ResponseBody>

    @POST("panelist/redemption")
    suspend fun redemptionTango(@Header("Authorization") token: String,
                                @Body redemptionTango: RedemptionTango?): Response<ResponseBody>

    /**
     * The token here is nullable, and Retrofit sends no Authorization header when it is null.
     */
    @POST("panelist/app/permission")
    suspend fun sendPermissions(@Header("Authorization") token: String?,
                                @Body permissions: AppPermissions?): Response<JsonObject>

    @GET
    suspend fun getDataDayRegister(@Url url: String,
                                   @Header("Authorization") token: String,
                                   @Query("panelistId") panelistId: Int,):  Response<DataDay>

    @POST
    suspend fun saveDataDayRegister(@Url url: String,
                                    @Header("Authorization") token: String,
                                    @Body panelistId: SendObject?,) : Response<ResponseBody>

    /**
     * Posts an AudioMatchingObject without an Authorization header.
     */
    @POST("panelist/audio")
    suspend fun sendPMEID(@Body obj: AudioMatchingObject?): Response<ResponseBody>

    /**
     * Retrofit URL-encodes the owid value, appends it as a query to the given url and parses the
     * reply into Owid.
     */
    @GET
    suspend fun getOwid(@Url url: String,
                        @Query ("owid") owid: String,
                        ) : Response<Owid>

}
