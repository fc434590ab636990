/*
 * Posts an Email object to the util/send/email endpoint with an optional Authorization token and
 * returns the raw JSON reply; a null token omits the header.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.Email
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface UtilService {

    @POST("util/send/email")
    suspend fun sendEmail(
        @Header("Authorization")
        token: String?,
        @Body
        email: Email?,
    ): Response<JsonObject>

}
