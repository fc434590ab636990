package com.nordalix.PanelApps.ui.compose.screens.home

/**
 * The popups Home queues; objects carry no data, the data classes carry the points they show.
 */
sealed class InteractiveOverlay {
    data class PointsWon(val points: Int = 0) : InteractiveOverlay()
    data class DailyStreakComplete(val points: Int = 0) : InteractiveOverlay()
    data object EnableGps : InteractiveOverlay()
    data object GrantPermissionsEarnPoints : InteractiveOverlay()
    data object GrantNotificationPermission : InteractiveOverlay()
}
