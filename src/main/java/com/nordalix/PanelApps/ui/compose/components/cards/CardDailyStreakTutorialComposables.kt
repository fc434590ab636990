/*
 * Defines two label lambdas with identical content, each showing the start_survey string resource.
 * The RowScope receiver means they can only be used where a row-scoped content slot is expected.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

val cardDailyStreakTutorialButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.start_survey))
}

val cardDailyStreakTutorialButtonLabelAlt: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.start_survey))
}
