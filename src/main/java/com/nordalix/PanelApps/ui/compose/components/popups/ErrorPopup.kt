package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.theme.red500
import com.nordalix.PanelApps.ui.compose.theme.red700

/** An error message with one button that dismisses it; shown while isVisible() is true. */
@Composable
fun ErrorPopup(
    message: () -> String,
    onDismiss: () -> Unit,
    isVisible: () -> Boolean,
) {
    AppPopup(
        isVisible = isVisible,
        popupState = {
            AppPopupState(
                title = stringResource(R.string.text_attention),
                description = AnnotatedString(message()),
                icon = IconState(R.drawable.alert_icon),
                confirmationButtonState = ConfirmationButtonState(
                    text = stringResource(R.string.button_ok),
                    onClick = onDismiss,
                    gradientColor = listOf(red700, red500),
                ),
                isVisible = isVisible(),
            )
        }
    )
}
