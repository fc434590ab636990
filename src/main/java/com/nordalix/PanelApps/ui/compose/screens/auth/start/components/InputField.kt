/*
 * Builds the email entry of the auth start screen by configuring a BaseInputField with an email
 * keyboard, a Done action, a 360 dp maximum width and a localized hint, and reports focus changes
 * to the caller.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField

@Composable
fun AuthStartInputField(
    valueProvider: () -> String,
    onChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    errorMessage: () -> String
)
{
    val rememberedEmailLabel = stringResource(R.string.edittext_email)

    // These options only shape the soft keyboard; this function does no validation of its own.
    val options = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Done,
    )

    // Only the isFocused flag goes upward, so the caller receives true on focus and false on blur.
    val rememberedModifier = Modifier.onFocusChanged { focusState -> onFocusChange(focusState.isFocused) }

    BaseInputField(
        modifier = rememberedModifier,
        valueProvider = valueProvider,
        onChange = onChange,
        hint = rememberedEmailLabel,
        errorMessage = errorMessage,
        maxWidth = 360.dp,
        keyboardOptions = options
    )
}
