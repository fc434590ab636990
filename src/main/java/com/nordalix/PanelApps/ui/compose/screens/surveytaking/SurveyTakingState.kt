/*
 * Immutable snapshot of the survey being taken; defaults mean none selected.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking

data class SurveyTakingState(
    val surveyId: String = "",
    val url: String = "",
    val points: String = "",
    val hasBonus: Boolean = false
)
