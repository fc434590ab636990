/*
 * Holds, in a singleton object, one empty composable lambda and one that renders AppDialog with a
 * dismiss handler that does nothing and that empty lambda as its content.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.runtime.Composable

// Composable lambdas shared by AppDialog.kt.
object ComposableSingletonsAppDialogKt {
  internal val `lambda-1`: @Composable () -> Unit = {
  }

  internal val `lambda-2`: @Composable () -> Unit = {
    AppDialog(
      onDismiss = {},
      content = `lambda-1`,
    )
  }
}
