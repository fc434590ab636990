/*
 * Renders the PayPal branch of the redemption payment form: a heading plus email and confirm-email
 * inputs bound to a PaymentMethodState.Paypal. The state arrives as a lambda and is read once per
 * composition. Every edit is reported upward through onStateChange as a copy of that snapshot, and
 * the caller must apply it for the field to show the new text. Each input hides the software
 * keyboard when it loses focus and logs an analytics action through UserEventMapper when it gains
 * focus.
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
import androidx.compose.ui.tooling.preview.Devices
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

import timber.log.Timber

@Preview(
    name = "Paypal ITEM",
    device = Devices.PIXEL_4,
    showSystemUi = false,
    showBackground = false,
)
@Composable
fun PaypalFieldsPreview() {
    AppThemePreview {
    }
}

@Composable
fun PaypalFields(
    state: () -> PaymentMethodState.Paypal,
    onStateChange: (PaymentMethodState.Paypal) -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The lambdas below capture this snapshot, so each onChange copies from the state as of the
    // latest composition rather than re-reading state().
    val paypal = state()

    // Logs the whole Paypal state, including both entered emails, on every composition.
    Timber.d("PaypalFields: $paypal")

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "PayPal",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
            color = gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily
        )

        // Typing replaces email and resets emailError to an empty string, so a shown validation
        // message clears on the next keystroke until the caller sets it again.
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                // The keyboard controller may be null, so hiding is skipped when none is
                // available; gaining focus records an "Email" / "Input" action instead.
                if (!it.isFocused) keyboardController?.hide() else {
                    UserEventMapper.newActionLog(context, "Email", "Input")
                }
            },
            valueProvider = { paypal.email },
            onChange = { onStateChange(paypal.copy(email = it, emailError = "")) },
            hint = stringResource(id = R.string.edittext_email),
            errorMessage = { paypal.emailError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email, imeAction = ImeAction.Next
            ),
        )

        // Mirrors the email field on confirmEmail and confirmEmailError, but uses ImeAction.Done
        // because it is the last input, where the first field uses Next.
        BaseInputField(
            modifier = Modifier.onFocusChanged {
                if (!it.isFocused) keyboardController?.hide() else {
                    UserEventMapper.newActionLog(context, "Confirm Email", "Input")
                }
            },
            valueProvider = { paypal.confirmEmail },
            onChange = {
                onStateChange(paypal.copy(confirmEmail = it, confirmEmailError = ""))
            },
            hint = stringResource(id = R.string.edittext_email_confirm),
            errorMessage = { paypal.confirmEmailError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email, imeAction = ImeAction.Done
            ),
        )
    }
}
