/*
 * Picks text dimensions from the window's width class and provides them to content: Compact gets
 * compactDimens, any other width gets mediumDimens, and compactDimens is the default with no
 * provider above.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.nordalix.PanelApps.ui.compose.theme.TextDimens
import com.nordalix.PanelApps.utils.WindowType

internal val LocalTextDimens =
    staticCompositionLocalOf { TextDimens.compactDimens }

@Composable
fun ProvideTextDimens(
    content: @Composable () -> Unit
) {
    val windowSize = LocalWindowInfo.current

    // remember has no key, so the choice from the first composition stays even if screenWidthInfo
    // later changes.
    val textDimens = remember {
        when (windowSize.screenWidthInfo) {
            WindowType.Compact -> TextDimens.compactDimens
            else -> TextDimens.mediumDimens
        }
    }

    CompositionLocalProvider(
        LocalTextDimens provides textDimens,
        content = content
    )
}
