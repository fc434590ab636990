package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.screens.home.HomeScreenPreview

/**
 * Holds a fixed preview lambda. Its positive-click callback always returns true.
 */
public object ComposableSingletonsLoadingOverlayKt {
  // Preview: the home screen with the loading overlay drawn on top.
  internal val `lambda-1`: @Composable () -> Unit = {
    HomeScreenPreview()
    LoadingOverlay(isLoading = { true })
  }
}
