package com.nordalix.PanelApps.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideTextDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.WindowInfoProvider
import com.nordalix.PanelApps.ui.compose.theme.background
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorNegative
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant

private val appColorScheme = lightColorScheme(
    primary = colorPrimary,
    secondary = colorPrimaryVariant,
    background = colorBackground.first(),
    surface = background,
    error = colorNegative,
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = appColorScheme, content = content)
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
