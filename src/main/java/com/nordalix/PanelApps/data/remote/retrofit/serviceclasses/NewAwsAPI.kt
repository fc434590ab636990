package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NewAwsAPI {

    /**
     * Posts a JSON array of events straight to the trackers API.
     */
    @POST("events")
    suspend fun sendData(@Header("Content-Type") contentType: String,
                         @Body body: RequestBody,
    ): Response<ResponseBody>
}
