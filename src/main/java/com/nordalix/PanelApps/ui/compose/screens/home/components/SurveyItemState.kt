package com.nordalix.PanelApps.ui.compose.screens.home.components

/**
 * One survey of the Home list: its id, the points it gives (incentive), its length in minutes
 * (loi), its link, and the bonus percentage shown on it ("" for none). The item reads them as
 * surveyId, points and duration.
 */
data class SurveyItemState(
    val id: Int = 0,
    val incentive: String = "",
    val loi: String = "",
    val url: String = "",
    val bonusPercentage: String = "",
) {
    val surveyId: Int get() = id
    val points: String get() = incentive
    val duration: String get() = loi
}
