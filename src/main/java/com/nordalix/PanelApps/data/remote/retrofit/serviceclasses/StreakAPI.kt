package com.nordalix.PanelApps.data.remote.retrofit.serviceclasses

import com.nordalix.PanelApps.data.entities.streak.DailyStreaks
import com.nordalix.PanelApps.data.entities.streak.StreakCheckIn
import com.nordalix.PanelApps.data.entities.streak.StreakCheckInSend
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface StreakAPI {

    @GET("panelist/streaks")
    suspend fun getStreaks(
        @Header("Authorization") token: String,
        @Query("panelistId") panelistId: Int,
    ): DailyStreaks

    @POST("panelist/streak/checkin")
    suspend fun checkIn(
        @Header("Authorization") token: String,
        @Body checkIn: StreakCheckInSend,
    ): StreakCheckIn
}
