package com.nordalix.PanelApps.data.entities.streak

import com.google.gson.annotations.SerializedName

/**
 * A daily streak event: days to check in, the points it rewards, and how far the panelist got.
 */
class DailyStreak {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("days")
    var days: String = "0"
    @SerializedName("reward")
    var reward: String = ""
    @SerializedName("streak")
    var streak: Int = 0
    @SerializedName("streakStatus")
    var streakStatus: String = ""
}
