package com.nordalix.PanelApps.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordalix.PanelApps.ui.compose.components.overlays.AdminOverlay
import com.nordalix.PanelApps.ui.compose.components.overlays.LoadingOverlay
import com.nordalix.PanelApps.ui.compose.components.overlays.UpdateAppOverlay
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalUpdateAppStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideLoadingOverlay
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideTextDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideUpdateAppOverlay
import com.nordalix.PanelApps.ui.compose.compositionproviders.WindowInfoProvider
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigation
import com.nordalix.PanelApps.ui.compose.theme.background
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorNegative
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant

private val appColorScheme = lightColorScheme(
    primary = colorPrimary,
    secondary = colorPrimaryVariant,
    background = colorBackground,
    surface = background,
    error = colorNegative,
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = appColorScheme, content = content)
}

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

/** The window info, text sizes, focus reset and theme that every screen reads. */
@Composable
fun AppThemePreview(content: @Composable () -> Unit) {
    WindowInfoProvider {
        ProvideTextDimens {
            ProvideResetFocusAndKeyboard {
                AppTheme(content)
            }
        }
    }
}
