/*
 * Posts an Experience object with an authorization token and hands back the raw response, leaving
 * status checks and body reading to the caller.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.nordalix.PanelApps.data.model.Experience
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LevelService {

    @POST("panelist/add/experience")
    suspend fun addExperience(@Header("Authorization") token: String,
                              @Body experience: Experience): Response<ResponseBody>

}
