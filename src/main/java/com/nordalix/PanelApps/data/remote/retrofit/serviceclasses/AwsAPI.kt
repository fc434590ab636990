package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.google.gson.JsonObject
import com.nordalix.PanelApps.data.model.PreSigned
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface AwsAPI {

    @POST("get/presigned/url")
    suspend fun preSigned(@Body preSigned: PreSigned): Response<JsonObject>

    @PUT
    suspend fun sendData(@Url url: String,
                         @Header("Content-Type") contentType: String,
                         @Body body: RequestBody,
    ): Response<ResponseBody>
}
