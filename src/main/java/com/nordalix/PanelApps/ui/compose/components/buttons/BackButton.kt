/*
 * Draws a back-arrow icon button that clears focus and hides the keyboard before it runs the
 * caller's click action, and it drops repeat taps for a short window. A remembered flag links the
 * click handler and a launched effect. The handler sets the flag, and that change restarts the
 * effect, which clears the flag after a delay. A preview shows the button inside the app theme.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalResetFocusAndKeyboard
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideRippleTheme
import com.nordalix.PanelApps.ui.compose.theme.gray100
import com.nordalix.PanelApps.ui.compose.theme.gray200
import kotlinx.coroutines.delay

@Composable
fun BackButton(
    modifier: Modifier = Modifier, onClick: () -> Unit
) {
    val resetFocusAndKeyboard = LocalResetFocusAndKeyboard.current
    // Remembered so the flag survives recomposition; changing it also re-keys the effect below.
    var processingClickEvent by remember { mutableStateOf(value = false) }
    // Ignores further clicks until 500 ms after the last handled one.
    LaunchedEffect(key1 = processingClickEvent) {
        if (processingClickEvent) {
            delay(timeMillis = 500)
            processingClickEvent = false
        }
    }
    ProvideRippleTheme(gray200, gray100) {
        // Keyed on both callbacks so that a new onClick from the caller replaces the cached
        // lambda; the flag is read each time the lambda runs, so it does not need to be a key.
        val onClickHandler = remember<() -> Unit>(
            resetFocusAndKeyboard, onClick
        ) {
            {
                if (!processingClickEvent) {
                    // Setting this first starts the 500 ms effect above, which then clears it.
                    processingClickEvent = true
                    resetFocusAndKeyboard()
                    onClick()
                }
            }
        }
        IconButton(
            onClick = onClickHandler, content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    stringResource(id = R.string.back),
                    tint = colorResource(id = R.color.gray_900),
                    modifier = Modifier.size(size = 20.dp)
                )
            }, modifier = modifier
        )
    }
}

@Composable
fun BackButtonPreview() {
    AppThemePreview {
        Surface {
            // The empty click lambda means the preview shows only the button's size and look.
            BackButton(Modifier.size(size = 48.dp)) {

            }
        }
    }
}
