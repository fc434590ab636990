/*
 * Each invocation builds a new active DailyStreakState at day 6 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda25 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 6,
        lastDay = 14,
        isActive = true
    )
}
