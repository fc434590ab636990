package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

/**
 * Sample streak on day 5 of 14; the reward is a string, unlike the two day counts.
 */
object PreviewDailyStreakState : () -> DailyStreakState {
    override fun invoke(): DailyStreakState {
        return DailyStreakState(
            currentDay = 5,
            lastDay = 14,
            reward = "100",
        )
    }
}
