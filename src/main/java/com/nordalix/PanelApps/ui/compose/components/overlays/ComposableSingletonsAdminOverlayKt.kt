/*
 * Keeps one composable lambda in a singleton object, so a single shared instance draws the config
 * icon in a fixed 40 dp square.
 */
package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R

object ComposableSingletonsAdminOverlayKt {
  /**
   * The null description leaves the icon unlabeled for accessibility, and FillHeight scales it to
   * the 40 dp height while keeping its aspect ratio.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_config),
        contentDescription = null,
        modifier = Modifier.size(size = 40.dp),
        contentScale = ContentScale.FillHeight,
    )
  }
}
