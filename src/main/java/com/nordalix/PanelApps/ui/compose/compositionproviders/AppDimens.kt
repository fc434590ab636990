/*
 * Exposes the text dimension set supplied through LocalTextDimens, read from the current
 * composition.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.theme.TextDimens

object AppDimens {
    val fontSizes: TextDimens
        @Composable
        get() = LocalTextDimens.current
}
