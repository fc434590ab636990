/*
 * Shows one address entry either as a button that opens a selection dialog, when the options list
 * is non-empty, or as a free-text field. Both branches share the same change, focus and error
 * callbacks.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.components.buttons.ButtonWithSelectDialog

@Composable
fun InputFieldOrButtonWithDialog(
    valueProvider: () -> String,
    onChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    optionsListProvider: () -> List<String>,
    errorMessage: () -> String?,
    label: String,
    selectLabel: String,
    isEnabled: () -> Boolean,
    maxLines: Int?,
    keyboardOptions: KeyboardOptions
) {
    val options = optionsListProvider()
    val value = valueProvider()
    // An empty value shows the label instead, so "" renders as the label text.
    val buttonText = value.ifEmpty { label }

    val dropdownInputFieldEnabled = isEnabled()

    // Checked on every recomposition, so an options list that turns empty switches the entry to
    // the text field.
    if(options.isNotEmpty()){
        ButtonWithSelectDialog(
            valueProvider = {buttonText},
            onChange = onChange,
            onButtonClick = { onFocusChanged(true) },
            triggerContent = { Text(text = it) },
            optionsListProvider = { options },
            selectLabel = selectLabel,
            errorMessage = { errorMessage().orEmpty() },
            hideShadow = false,
            showSearchbar = false,
            buttonEnabled = dropdownInputFieldEnabled
        )
    }else{
        SignUpAddressInputField(
            inputValue = valueProvider,
            onValueChange = onChange,
            onFocusChanged = onFocusChanged,
            errorMessage = { errorMessage().orEmpty() },
            isEnabled = dropdownInputFieldEnabled,
            maxLinesCount = maxLines,
            keyboardOptions = keyboardOptions,
            hintText = label
        )
    }
}
