package com.nordalix.PanelApps.ui.compose.screens.home

import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItemState

/**
 * The surveys Home lists and where their fetch stands. The screen reads them as surveys and
 * loadingStatus.
 */
data class SurveyListState(
    val surveysList: List<SurveyItemState> = emptyList(),
    val status: FetchSurveyStatus = FetchSurveyStatus.LOADING,
) {
    val surveys: List<SurveyItemState> get() = surveysList
    val loadingStatus: FetchSurveyStatus get() = status
}
