/*
 * Keeps three composable lambdas as fields of one object, so each is built once and reused. Two
 * render button labels from string resources, and the third renders FinishTutorial with fixed
 * inputs.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

internal object ComposableSingletonsFinishTutorial {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_participate)
        )
    }
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.not_now)
        )
    }
    /**
     * Passes FinishTutorial a lambda returning "20" plus two lambdas that do nothing.
     */
    val `lambda-3`: @Composable () -> Unit = {
        FinishTutorial(
            { "20" },
            {},
            {}
        )
    }
}
