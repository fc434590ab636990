package com.nordalix.PanelApps.data.entities.streak

import com.google.gson.annotations.SerializedName

/**
 * Sent to check in a day of a streak.
 */
data class StreakCheckInSend(
    @SerializedName("panelistId") val panelistId: String,
    @SerializedName("email") val email: String,
    @SerializedName("country") val country: String,
    @SerializedName("dailyStreakId") val dailyStreakId: String,
)

/**
 * The streak as it stands after a check-in.
 */
class StreakCheckIn(
    @SerializedName("streak") val streak: DailyStreak = DailyStreak()
)
