/*
 * Supplies descendants with one callback that clears focus and hides the software keyboard, built
 * from the focus manager and keyboard controller where ProvideResetFocusAndKeyboard is placed.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The default is an empty lambda, so a call made outside any provider does nothing.
 */
val LocalResetFocusAndKeyboard = compositionLocalOf<(() -> Unit)> { {} }
@get:JvmName("getLocalResetFocusAndKeyboardAlias") val localResetFocusAndKeyboard = LocalResetFocusAndKeyboard

@Composable
fun ProvideResetFocusAndKeyboard(
    content: @Composable () -> Unit
) {

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // clearFocus(true) forces focus off even if the focused node would keep it, and a null
    // keyboard controller only skips the hide.
    val resetFocusAndKeyboard: () -> Unit =
        { focusManager.clearFocus(true); keyboardController?.hide() }

    CompositionLocalProvider(
        LocalResetFocusAndKeyboard provides resetFocusAndKeyboard,
        content = content
    )
}
