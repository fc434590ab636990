/*
 * Holds one RowScope composable lambda that shows the localized OK string as Text, suited to
 * button content.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
  Text(text = stringResource(R.string.button_ok))
}
