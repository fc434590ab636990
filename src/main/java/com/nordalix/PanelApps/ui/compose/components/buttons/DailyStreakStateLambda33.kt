/*
 * Each invocation builds a new active DailyStreakState at day 8 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda33 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 8,
        lastDay = 14,
        isActive = true
    )
}
