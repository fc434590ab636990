/*
 * Holds the points balance and redemption options shown on the preferred method screen.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod

import com.nordalix.PanelApps.utils.RedemptionOptionState

data class PreferredMethodState(
    val pointsProgress: Int = 0,
    val redemptionOptions: List<RedemptionOptionState> = listOf()
)
