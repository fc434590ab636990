/*
 * Renders the gift card payment form: a title followed by three text inputs for email, name and
 * second name. Data flows one way. The caller supplies the current GiftCard state through a
 * provider lambda. Each edit builds a copy of that state with one field replaced and its error
 * cleared, then hands it to onStateChange, which is expected to store it so this function
 * recomposes. Every input hides the software keyboard when it loses focus and logs a user action
 * through UserEventMapper when it gains focus.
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

@Preview(showBackground = true, name = "PayPal Fields Preview")
@Composable
fun GiftCardFieldsPreview() {
    AppThemePreview {
    }
}

@Composable
fun GiftCardFields(
    state: () -> PaymentMethodState.GiftCard,
    onStateChange: (PaymentMethodState.GiftCard) -> Unit,
) {
    // Every lambda below closes over this one snapshot. Each onChange copies from it, so a typed
    // value only shows up once the caller stores the new state and this function recomposes with
    // it.
    val giftState = state() // Captura el estado una vez
    val context = LocalContext.current
    // The controller is nullable. When none is available, the safe-call hide() calls below do
    // nothing.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.giftCard_title),
            color = gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(vertical = 10.dp),
        )
        // An email edit replaces only email and resets emailError to an empty string, so a
        // displayed validation error disappears as soon as the user types. For example, typing "a"
        // into an empty field with an error produces copy(email = "a", emailError = ""), and every
        // other field is kept.
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                // Losing focus hides the keyboard. Gaining focus logs an "Email" / "Input" action
                // using the current context.
                if (!it.isFocused) {
                    softwareKeyboardController?.hide()
                } else {
                    UserEventMapper.newActionLog(context, "Email", "Input")
                }
            },
            valueProvider = { giftState.email },
            onChange = {
                onStateChange(
                    giftState.copy(
                        email = it,
                        emailError = "",
                    )
                )
            },
            hint = stringResource(R.string.edittext_email),
            errorMessage = { giftState.emailError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            )
        )
        // Follows the same pattern as the email field, editing name and clearing nameError. Its
        // focus is logged under "Name".
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                if (!it.isFocused) {
                    softwareKeyboardController?.hide()
                } else {
                    UserEventMapper.newActionLog(context, "Name", "Input")
                }
            },
            valueProvider = { giftState.name },
            onChange = {
                onStateChange(
                    giftState.copy(
                        name = it,
                        nameError = "",
                    )
                )
            },
            hint = stringResource(R.string.edittext_name),
            errorMessage = { giftState.nameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            )
        )
        // This is the last input, so it uses ImeAction.Done instead of Next. It edits secondName
        // and clears secondNameError, but its focus is logged under "LastName".
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                if (!it.isFocused) {
                    softwareKeyboardController?.hide()
                } else {
                    UserEventMapper.newActionLog(context, "LastName", "Input")
                }
            },
            valueProvider = { giftState.secondName },
            onChange = {
                onStateChange(
                    giftState.copy(
                        secondName = it,
                        secondNameError = "",
                    )
                )
            },
            hint = stringResource(R.string.edittext_secondname),
            errorMessage = { giftState.secondNameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )
    }
}
