/*
 * Presents an amount picker by handing the caller's value, options and callbacks unchanged to
 * ButtonWithSelectDialog, adding only fixed colours and trigger content.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details.components

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.components.buttons.ButtonWithSelectDialog
import com.nordalix.PanelApps.ui.compose.theme.blue300

@Composable
fun SelectAmountButton(
    valueProvider: () -> String,
    optionsListProvider: () -> List<String>,
    onChange: (String) -> Unit,
    onClick: () -> Unit,
) {
    // Both list entries are blue300, so the background list carries a single colour throughout.
    val colors = listOf(blue300, blue300)
    ButtonWithSelectDialog(
        valueProvider = valueProvider,
        onChange = onChange,
        optionsListProvider = optionsListProvider,
        onButtonClick = onClick,
        triggerContent = SelectAmountButtonSingletons.triggerContent,
        backgroundColorList = colors,
        selectLabel = "",
        buttonEnabled = true,
    )
}
