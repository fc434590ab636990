package com.nordalix.PanelApps.ui.compose.components.buttons

/**
 * Defaults: currentDay -1, lastDay 14, empty reward, active.
 */
data class DailyStreakState(
    val currentDay: Int = -1,
    val lastDay : Int = 14,
    val reward: String = "",
    val isActive: Boolean = true,
)
