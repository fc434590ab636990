/*
 * Each invocation builds a new active DailyStreakState at day 7 of 14.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda29 : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 7,
        lastDay = 14,
        isActive = true
    )
}
