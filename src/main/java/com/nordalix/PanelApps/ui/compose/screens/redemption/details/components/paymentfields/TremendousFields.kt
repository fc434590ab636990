/*
 * Renders the Tremendous payment form: a title plus input fields for email, first name and last
 * name, all bound to a PaymentMethodState.Tremendous owned by the caller. The state arrives
 * through a lambda, and every edit goes back through onStateChange as a copy of that state, so the
 * parent must store it and recompose for a typed value to appear. Each field hides the software
 * keyboard when it loses focus and logs an analytics action when it gains focus. The email field
 * is passed isEnabled = false, while the two name fields leave that argument at its default.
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
 * Uses a default Tremendous state and a no-op callback, so typing in the preview has no lasting
 * effect because nothing stores the copied state.
 */
@Preview
@Composable
fun TremendousFieldsPreview() {
    AppThemePreview {
        TremendousFields(
            state = { PaymentMethodState.Tremendous() },
            onStateChange = {}
        )
    }
}

@Composable
internal fun TremendousFields(
    state: () -> PaymentMethodState.Tremendous,
    onStateChange: (PaymentMethodState.Tremendous) -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Read once per composition; every field lambda below captures this snapshot and builds its
    // copy from the values present when this composition ran.
    val tremendousState = state()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is a fixed literal, while the field hints below come from string resources.
        Text(
            text = "Tremendous",
            modifier = Modifier.padding(vertical = 10.dp),
            color = gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily,
        )

        // Each edit copies the snapshot with the new email and an empty emailError, so a
        // validation message disappears on the first keystroke and only returns if the owner of
        // the state sets it again.
        BaseInputField(
            modifier = Modifier.onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    // The controller can be null when no software keyboard controller is provided,
                    // hence the safe call.
                    keyboardController?.hide()
                } else {
                    // Logs on gaining focus only; "Email" and "Input" are the labels recorded for
                    // the event.
                    UserEventMapper.newActionLog(context, "Email", "Input")
                }
            },
            valueProvider = { tremendousState.email },
            onChange = {
                onStateChange(tremendousState.copy(email = it, emailError = ""))
            },
            hint = stringResource(id = R.string.edittext_email),
            isEnabled = false,
            errorMessage = { tremendousState.emailError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Companion.Email,
                imeAction = ImeAction.Next,
            )
        )

        // Same pattern as the email field, for name and nameError; ImeAction.Next asks the
        // keyboard to move focus forward.
        BaseInputField(
            modifier = Modifier.onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    // Hides the keyboard on focus loss, as the other fields do.
                    keyboardController?.hide()
                } else {
                    UserEventMapper.newActionLog(context, "Name", "Input")
                }
            },
            valueProvider = { tremendousState.name },
            onChange = {
                onStateChange(tremendousState.copy(name = it, nameError = ""))
            },
            hint = stringResource(id = R.string.edittext_name),
            errorMessage = { tremendousState.nameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Companion.Text,
                imeAction = ImeAction.Next,
            )
        )

        // The last-name field writes to secondName and clears secondNameError; as the final field
        // it uses ImeAction.Done instead of Next.
        BaseInputField(
            modifier = Modifier.onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    keyboardController?.hide()
                } else {
                    // "LastName" is the event label for this field, although the state property is
                    // secondName.
                    UserEventMapper.newActionLog(context, "LastName", "Input")
                }
            },
            valueProvider = { tremendousState.secondName },
            onChange = {
                onStateChange(tremendousState.copy(secondName = it, secondNameError = ""))
            },
            hint = stringResource(id = R.string.edittext_secondname),
            errorMessage = { tremendousState.secondNameError },
            borderWidth = 1.dp,
            maxWidth = 360.dp,
            borderColor = blue300,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Companion.Text,
                imeAction = ImeAction.Done,
            )
        )
    }
}
