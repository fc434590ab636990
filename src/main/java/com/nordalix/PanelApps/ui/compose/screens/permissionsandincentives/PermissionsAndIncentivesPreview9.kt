package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

/**
 * Sample streak; the next-wheel points target is a string, unlike the other two fields.
 */
object PermissionsAndIncentivesPreview9 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState {
        return DailyStreakState(
            currentStreak = 5,
            currentPointsInWheel = 14,
            currentPointsForNextWheel = "100",
        )
    }
}
