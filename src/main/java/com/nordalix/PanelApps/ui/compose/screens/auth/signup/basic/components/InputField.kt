/*
 * Wraps the shared base input field for the basic sign-up form, fixing its width at 360 dp and
 * passing value, hint, error, line and keyboard settings straight through. Focus changes go to the
 * caller as a plain boolean.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField

@Composable
fun SignUpBasicInputField(
	valueProvider: () -> String,
	onValueChange: (String) -> Unit,
	onFocusChanged: (Boolean) -> Unit,
	errorMessage: () -> String = { "" },
	hint: String,
	isEnabled: Boolean = true,
	maxLines: Int?,
	keyboardOptions: KeyboardOptions,
	) {
	BaseInputField(
		modifier = Modifier
				.onFocusChanged {
					// Runs on each focus change and forwards only whether the field now holds
					// focus, so callers get a Boolean rather than the focus state object.
					onFocusChanged(it.isFocused)
					},
		valueProvider = valueProvider,
		onChange = onValueChange,
		hint = hint,
		errorMessage = errorMessage,
		maxLines = maxLines,
		isEnabled = isEnabled,
		maxWidth = 360.dp,
		keyboardOptions = keyboardOptions,
		)
	}
