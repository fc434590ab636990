package com.nordalix.PanelApps.ui.compose.components.buttons

// The third constructor parameter is left at its default value.
internal object DailyStreakStateLambda17 : () -> DailyStreakState {
    /**
     * Each call builds a new state at day 4 of 14, enabled.
     */
    override fun invoke(): DailyStreakState = DailyStreakState(
        currentDay = 4,
        lastDay = 14,
        isActive = true
    )
}
