/*
 * Exposes a Compose State as a no-argument function that returns the current SurveyListState on
 * every call.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.State

class SurveyListStateGetter(private val surveysListDelegate: State<SurveyListState>) : () -> SurveyListState {
    override fun invoke(): SurveyListState = surveysListDelegate.value
}
