/*
 * Carries the values a daily-streak display reads: the current day, the last day, a reward text
 * and an active flag.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

data class DailyStreakState(
    val currentDay: Int = -1,
    val lastDay : Int = 14,
    val reward: String = "",
    val isActive: Boolean = true,
) {
    // Sample states the component previews show.
    companion object {
        /**
         * Only isActive separates this from NONE_PLAIN, since both start at day 0 and keep the
         * other defaults.
         */
        val NONE = DailyStreakState(currentDay = 0, isActive = false)
        val NONE_PLAIN = DailyStreakState(currentDay = 0)
        val PROGRESS_1 = DailyStreakState(currentDay = 1)
        val PROGRESS_3 = DailyStreakState(currentDay = 3)
        val PROGRESS_5 = DailyStreakState(currentDay = 5)
    }
}
