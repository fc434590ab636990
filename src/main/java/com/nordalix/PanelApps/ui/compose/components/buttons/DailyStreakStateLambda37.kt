/*
 * Each invocation builds a new active DailyStreakState at day 9 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda37 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 9,
        lastDay = 14,
        isActive = true
    )
}
