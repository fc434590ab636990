/*
 * Keeps one reusable composable lambda that renders TutorialSteps with fixed inputs.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

internal object ComposableSingletonsTutorialSteps {
    /**
     * Supplies 1 and 4 as lambdas, a streak state ending on day 14 with reward "100", and an empty
     * callback.
     */
    val `lambda-1`: @Composable () -> Unit = {
        TutorialSteps({ 1.0f }, { 4.0f }, {
            // First and last constructor parameters keep their defaults
            DailyStreakState(
                lastDay = 14,
                reward = "100"
            )
        }, {})
    }
}
