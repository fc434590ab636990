package com.nordalix.PanelApps.ui.compose.components.buttons

/**
 * Day 10 of 14, leaving four days before totalDays is reached.
 */
internal object DailyStreakStateLambda41 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentStreakDay = 10,
        totalDays = 14,
        isStreakEnabled = true
    )
}
