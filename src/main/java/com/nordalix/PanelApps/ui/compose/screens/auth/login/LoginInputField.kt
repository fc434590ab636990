package com.nordalix.PanelApps.ui.compose.screens.auth.login

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField

/** A Login field (email or password); only the focused flag reaches the caller. */
@Composable
fun LoginInputField(
    inputText: () -> String,
    onValueChange: (String) -> Unit,
    getErrorText: () -> String,
    onFocusChanged: (Boolean) -> Unit,
    label: String,
    keyboardOptions: KeyboardOptions,
) {
    BaseInputField(
        modifier = Modifier.onFocusChanged { onFocusChanged(it.isFocused) },
        valueProvider = inputText,
        onChange = onValueChange,
        hint = label,
        errorMessage = getErrorText,
        maxWidth = 360.dp,
        keyboardOptions = keyboardOptions,
    )
}
