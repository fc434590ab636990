package com.nordalix.PanelApps.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordalix.PanelApps.ui.compose.components.overlays.AdminOverlay
import com.nordalix.PanelApps.ui.compose.components.overlays.LoadingOverlay
import com.nordalix.PanelApps.ui.compose.components.overlays.UpdateAppOverlay
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalUpdateAppStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideLoadingOverlay
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideUpdateAppOverlay
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigation

/** The app's composition locals and theme around the NavHost, with the overlays drawn above it. */
@Composable
fun MainComposeActivityContent() {
    AppThemePreview {
        ProvideLoadingOverlay {
            ProvideUpdateAppOverlay {
                Box(Modifier.fillMaxSize()) {
                    AppNavigation()
                    val loadingStatus = LocalLoadingStatus.current
                    LoadingOverlay { loadingStatus.value }
                    val updateAppStatus = LocalUpdateAppStatus.current
                    UpdateAppOverlay { updateAppStatus.value }
                    AdminOverlay()
                }
            }
        }
    }
}
