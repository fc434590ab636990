/*
 * Closed set of overlay kinds, so a when over them needs no else. Two kinds are bare objects, and
 * three carry a bonus string or a points count.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

sealed class InteractiveOverlay {
    data object BgPermissionRationale : InteractiveOverlay()
    data object KeepPermissionsEnabled : InteractiveOverlay()
    data class PointsBoostEnabled(val bonusPercentage: String) : InteractiveOverlay()
    data class PointsWon(val points: Int = 0) : InteractiveOverlay()
    data class DailyStreakComplete(val points: Int = 0) : InteractiveOverlay()
}
