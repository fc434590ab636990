/*
 * Renders a close icon button that ignores repeated taps for half a second, clears focus and the
 * keyboard through the composition-local reset action, and then runs the caller's handler. A
 * remembered flag ties the click lambda to a LaunchedEffect: a click sets the flag, and the effect
 * keyed on the flag waits, then clears it.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideRippleTheme
import com.nordalix.PanelApps.ui.compose.theme.gray100
import com.nordalix.PanelApps.ui.compose.theme.gray200
import com.nordalix.PanelApps.ui.compose.theme.gray300
import kotlinx.coroutines.delay

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    iconSize: Float = -1F,
    color: Color = gray300,
    onClick: () -> Unit
) {
    val resetFocus = LocalResetFocusAndKeyboard.current

    // While true, every click is ignored. It is set by the click lambda and cleared only by the
    // effect below.
    var processingClickEvent by remember { mutableStateOf(false) }
    // The effect restarts on each flag change. When the flag turns false it runs again but does
    // nothing.
    LaunchedEffect(processingClickEvent) {
        if (processingClickEvent) {
            // just to prevent duplicate click event when user double-clicking the button.
            delay(500)
            processingClickEvent = false
        }
    }
    // The default of -1 skips the size modifier, so the icon keeps its own size. For example, 24F
    // gives a 24.dp icon.
    val iconSizeMod = if (iconSize > -1F) Modifier.size(iconSize.dp) else Modifier

    ProvideRippleTheme(rippleColor = gray200, newRippleAlphaColor = gray100) {
        // This is rebuilt only when resetFocus or onClick changes. The flag is Compose state, so
        // its current value is read at click time.
        val onCloseButtonClicked = remember(resetFocus, onClick) {
            {
                if (!processingClickEvent) {
                    processingClickEvent = true
                    // Focus and the keyboard are reset before the caller's handler runs.
                    resetFocus()
                    onClick()
                }
                // This makes the lambda's result Unit explicitly, to match IconButton's onClick
                // type.
                Unit
            }
        }
        IconButton(
            onClick = onCloseButtonClicked,
            modifier = modifier
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = stringResource(R.string.close_attention),
                tint = color,
                modifier = Modifier
                    .then(iconSizeMod)
            )
        }
    }
}

@Preview
@Composable
fun CloseButtonPreview() {
    AppThemePreview {
        // The preview uses a no-op handler and the default size and colour.
        CloseButton {}
    }
}
