package com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField

/** The email field of ResetPassword; only the focused flag reaches the caller. */
@Composable
fun ResetPasswordInputField(
    value: () -> String,
    onValueChange: (String) -> Unit,
    errorMessage: () -> String,
    onFocusChanged: (Boolean) -> Unit,
    label: String,
) {
    BaseInputField(
        modifier = Modifier.onFocusChanged { onFocusChanged(it.isFocused) },
        valueProvider = value,
        onChange = onValueChange,
        hint = label,
        errorMessage = errorMessage,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
    )
}
