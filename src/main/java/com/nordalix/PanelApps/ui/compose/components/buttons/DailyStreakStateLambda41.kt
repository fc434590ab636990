/*
 * Each invocation builds a new active DailyStreakState at day 10 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda41 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 10,
        lastDay = 14,
        isActive = true
    )
}
