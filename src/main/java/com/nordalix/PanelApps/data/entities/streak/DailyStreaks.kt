package com.nordalix.PanelApps.data.entities.streak

import com.google.gson.annotations.SerializedName

/**
 * The streaks offered to a panelist and the ones already running.
 */
class DailyStreaks {
    @SerializedName("available_streaks")
    var availableStreaks: List<DailyStreak> = listOf()
    @SerializedName("current_streaks")
    var currentStreaks: List<DailyStreak> = listOf()
}
