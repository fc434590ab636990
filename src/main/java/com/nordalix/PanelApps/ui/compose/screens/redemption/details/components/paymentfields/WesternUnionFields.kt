/*
 * Renders the Western Union part of a payment form: a heading and two text inputs, one for the
 * name and one for the last name. The caller owns the state. It is read through the `state` lambda
 * and never changed here. Each edit copies the state with the new text and an emptied error, then
 * passes that copy to `onStateChange`. The caller must feed the copy back through `state` before
 * the typed text appears. Focus changes either hide the soft keyboard or log an input action.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.paymentfields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.inputs.BaseInputField
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.PaymentMethodState
import com.nordalix.PanelApps.ui.compose.theme.blue300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/**
 * The preview passes a default state and a no-op change handler, so typing in the preview never
 * changes what it shows.
 */
@Preview
@Composable
fun WesternUnionFieldsPreview() {
    AppThemePreview { WesternUnionFields(
        state = { PaymentMethodState.WesternUnion() },
        onStateChange =  {}
    ) }
}

@Composable
fun WesternUnionFields(
    state: () -> PaymentMethodState.WesternUnion,
    onStateChange: (PaymentMethodState.WesternUnion) -> Unit
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // `state()` is read once per composition, and every field lambda below closes over this
    // snapshot. A field updates only after the caller's change causes recomposition and `state()`
    // returns the new object.
    val westernUnionState = state()

    Column (
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
            // The heading uses a literal string rather than a string resource, unlike the field
            // hints.
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = "WesternUnion",
                fontSize = AppDimens.fontSizes.XXS,
                color = gray900,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight.Medium
            )

        // Name
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                // Losing focus hides the keyboard, and the `?.` call skips this when no controller
                // exists. Gaining focus logs "Name"/"Input". Typing sets `nameError` to an empty
                // string, which removes any earlier validation message.
                if (!it.isFocused)
                    keyboardController?.hide()
                else
                    UserEventMapper.newActionLog(context, "Name", "Input")
            },
            valueProvider = { westernUnionState.name },
            onChange = { onStateChange(westernUnionState.copy(name = it, nameError = "")) },
            hint = stringResource(R.string.edittext_name),
            errorMessage = { westernUnionState.nameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
        )

        // Last name
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                // This mirrors the name field, but logs "LastName" and clears `secondNameError`.
                // It uses `ImeAction.Done` because it is the last input, while the name field uses
                // `Next`.
                if (!it.isFocused)
                    keyboardController?.hide()
                else
                    UserEventMapper.newActionLog(context, "LastName", "Input")
            },
            valueProvider = { westernUnionState.secondName },
            onChange = { onStateChange(westernUnionState.copy(secondName = it, secondNameError = "")) },
            hint = stringResource(R.string.edittext_secondname),
            errorMessage = { westernUnionState.secondNameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
        )
    }

}
