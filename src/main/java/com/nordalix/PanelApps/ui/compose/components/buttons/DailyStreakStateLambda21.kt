/*
 * Each invocation builds a new active DailyStreakState at day 5 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda21 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 5,
        lastDay = 14,
        isActive = true
    )
}
