package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.nordalix.PanelApps.data.entities.redemption.RedemptionSend
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RedemptionAPI {

    @POST("panelist/redemption")
    suspend fun redemption(@Header("Authorization") token: String,
                           @Body redemption: RedemptionSend): Response<ResponseBody>
}
