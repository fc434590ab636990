/*
 * Screen state for redemption start; zero points and empty lists stay until the view model loads
 * data.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import com.nordalix.PanelApps.utils.RedemptionOptionState

data class RedemptionStartState(
    val pointsProgress: Int = 0,
    val redemptionOptions: List<RedemptionOptionState> = listOf(),
    val surveyLogs: List<SurveyLog> = listOf()
)
