package com.nordalix.PanelApps.ui.compose.screens.home

/**
 * What the Home header shows: the member's first name, the points and the lowest redemption
 * threshold (PointsProgressInfo destructures them in this order).
 */
data class UserInfoState(
    val userName: String = "",
    val userPoints: String = "",
    val minimumPoints: String = "",
)
