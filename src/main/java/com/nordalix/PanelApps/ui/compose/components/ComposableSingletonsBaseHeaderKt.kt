/*
 * Holds one composable lambda that renders BaseHeader with a click handler that does nothing and a
 * title read from string resources during composition.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R

// Composable lambdas shared by BaseHeader.kt.
object ComposableSingletonsBaseHeaderKt {
  internal val `lambda-1`: @Composable () -> Unit = {
    BaseHeader(
      onClick = {},
      title = stringResource(R.string.backbutton_recovery_password),
    )
  }
}
