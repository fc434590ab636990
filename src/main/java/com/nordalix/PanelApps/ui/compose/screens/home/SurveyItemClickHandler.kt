/*
 * Handles a tap on a survey item by logging it, saving the survey id under "surveyId" in
 * AppApplication.sp and navigating to the survey-taking route. A shared transitioning flag is set
 * before the coroutine starts, so double taps start only one navigation. Nothing here resets the
 * flag, so later taps are ignored until other code clears it.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItemState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SurveyItemClickHandler(
    private val context: MainComposeActivity,
    private val viewModel: HomeViewModel,
    private val transitioningToSurveyTakingScreenDelegate: MutableState<Boolean>,
    private val navigator: AppNavigator
) : (SurveyItemState) -> Unit {
    override fun invoke(surveyItem: SurveyItemState) {
        // Ignore further clicks while already moving to the survey screen
        if (!this.transitioningToSurveyTakingScreenDelegate.value) {
            this.transitioningToSurveyTakingScreenDelegate.value = true
            UserEventMapper.newActionLog(context, "Survey Item", "Button")
            // Runs in viewModelScope, so the store, wait and navigation are cancelled if the view
            // model is cleared.
            viewModel.viewModelScope.launch {
                // The id must be stored before navigating so the destination finds it already
                // saved.
                AppApplication.sp.store("surveyId", surveyItem.surveyId.toString())
                // Suspends for 100 ms without blocking the main thread before navigating.
                delay(100)
                navigator.navigateTo(Routes.SurveyTaking.route)
            }
        }
    }
}
