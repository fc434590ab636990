package com.nordalix.PanelApps.ui.compose.screens.redemption.details

/**
 * The member's points and the redemption threshold. pointsList holds the amounts the member can
 * redeem: whole multiples of the threshold up to the points (2500 points, threshold 1000:
 * "1000", "2000"); none below one threshold.
 */
data class PointsProgressState(
    val progress: Float = 0f,
    val threshold: Float = 0f,
) {
    val pointsList: List<String>
        get() = if (threshold <= 0f) emptyList()
        else (1..(progress / threshold).toInt()).map { (it * threshold.toInt()).toString() }
}
