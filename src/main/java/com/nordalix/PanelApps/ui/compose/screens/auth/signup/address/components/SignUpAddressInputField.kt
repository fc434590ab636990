package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField

/** A SignUpAddress text field; only the focused flag reaches the caller. */
@Composable
fun SignUpAddressInputField(
    inputValue: () -> String,
    onValueChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    errorMessage: () -> String,
    keyboardOptions: KeyboardOptions,
    hintText: String,
    maxLinesCount: Int? = null,
    isEnabled: Boolean = true,
) {
    BaseInputField(
        modifier = Modifier.onFocusChanged { onFocusChanged(it.isFocused) },
        valueProvider = inputValue,
        onChange = onValueChange,
        hint = hintText,
        isEnabled = isEnabled,
        errorMessage = errorMessage,
        maxLines = maxLinesCount,
        maxWidth = 360.dp,
        keyboardOptions = keyboardOptions,
    )
}
