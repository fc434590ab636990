/*
 * Previews Content with fixed sample values passed as lambdas, so the screen renders without live
 * state or working callbacks.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

@Preview
@Composable
fun PointsBoostTutorialPreview() {
    Content(
        {
            DailyStreakState(
                lastDay = 14,
                reward = "100"
            )
        },
        { TutorialPage.Steps },
        { 1f },
        { 4f },
        {},
        {}
    )
}
