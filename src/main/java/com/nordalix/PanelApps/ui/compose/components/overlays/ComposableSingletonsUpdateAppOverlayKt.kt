/*
 * Holds two shared composable lambdas: row-scoped text that shows the update title resource, and a
 * preview that draws the update overlay, forced visible, over the home screen.
 */
package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.screens.home.HomeScreenPreview

object ComposableSingletonsUpdateAppOverlayKt {
  /**
   * The RowScope receiver means it can only be called inside a row content slot.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.update_app_title))
  }

  // Preview: the home screen with the update overlay drawn on top.
  internal val `lambda-2`: @Composable () -> Unit = {
    HomeScreenPreview()
    UpdateAppOverlay(isVisible = { true })
  }

}
