/*
 * Builds the password-reset request screen in Jetpack Compose. ResetPasswordScreen gets a
 * ResetPasswordViewModel built with the login repository and collects three of its flows:
 * operation status, reset-popup visibility and email field state. It passes the email state and
 * the model's validateInputs into Content, which lays out the header, logo, instructions, email
 * field and submit button. Submitting sets the shared loading flag before validation runs, and a
 * callback clears the flag again when the input is invalid. A confirmation popup follows
 * resetPasswordStatus, and an error popup appears whenever operationStatus is not OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopup
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopupState
import com.nordalix.PanelApps.ui.compose.components.popups.ConfirmationButtonState
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.components.popups.IconState
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.R
import java.util.Locale
import androidx.compose.ui.platform.LocalContext

@Composable
fun ResetPasswordScreen() {

    val navigator = localNavigator.current
    val context = LocalContext.current
    val isLoadingState = localLoadingStatus.current

    // The initializer lambda runs only when no ResetPasswordViewModel is stored yet for the
    // current owner, so the repository is fetched once per owner rather than on every
    // recomposition.
    val model = viewModel {
        ResetPasswordViewModel(
            AppApplication.di.loginRepo()
        )
    }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and it
    // triggers recomposition whenever one of these values changes.
    val operationStatus by model.operationStatus.collectAsStateWithLifecycle()
    val resetPasswordStatus by model.resetPasswordStatus.collectAsStateWithLifecycle()
    val emailState by model.emailState.collectAsStateWithLifecycle()

    // The constant key means this effect runs once when the screen enters composition, not on
    // recompositions. It logs the screen view and clears the shared loading flag.
    LaunchedEffect("init") {
        UserEventMapper.newScreenMap("ForgotScreen")
        isLoadingState.value = false
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // The email state is handed over as a lambda, so it is read only where Content's children
        // call it instead of here.
        Content(
            emailState = { emailState },
            validateInputs = model::validateInputs,
            navigator = navigator
        )

        // These strings are resolved in composable scope and captured by the popupState lambda
        // below.
        val title = stringResource(R.string.dialog_alert_reset_email_sent)
        val description = stringResource(R.string.dialog_alert_forgot_2)

        // The popup is shown while resetPasswordStatus is true. Its button calls
        // closePasswordResetPopup on the model, which is expected to flip that flag back.
        AppPopup(
            isVisible = { resetPasswordStatus },
            popupState = {
                AppPopupState.default.copy(
                    title = title,
                    description = buildAnnotatedString {
                        append(description)
                    },
                    icon = IconState(
                        icon = R.drawable.verified_green_icon
                    ),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_got_it),
                        onClick = model::closePasswordResetPopup
                    )
                )
            }
        )

        // On dismiss, OK is written straight into the model's mutable operationStatus flow. This
        // hides the popup, because isVisible compares against OK.
        ErrorPopup(
            message = { operationStatus.getFallbackMessage(context.resources) },
            onDismiss = { model.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }

}

/**
 * Content holds no state of its own besides the scroll position. Field values come through
 * emailState(), and submission goes through the validateInputs callback pair.
 */
@Composable
private fun Content(
    emailState: () -> FieldState,
    validateInputs: ((Boolean) -> Unit, (ResetPasswordErrors) -> String) -> Unit,
    navigator: AppNavigator
) {

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoadingState = localLoadingStatus.current

    val scrollState = rememberScrollState()

    // The logo height is bounded between one fifth and one quarter of the screen height. For
    // example, a screen height of 800 gives a range of 160 to 200.
    val screenHeight = localWindowInfo.current.screenHeight
    val minLogoSize = screenHeight / 5
    val maxLogoSize = screenHeight / 4

    // verticalScroll is applied before background, so the gradient scrolls with the content. The
    // union of system-bar and IME insets keeps the form above the on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(
                brush = Brush.verticalGradient(colorBackground)
            )
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        BaseHeader(
            onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            },
            title = stringResource(R.string.backbutton_recovery_password)
                .uppercase(),
            modifier = Modifier
                .padding(20.dp)
        )

        Spacer(Modifier.weight(1f, true))

        LogoTitle(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(minLogoSize, maxLogoSize),
            logoBgColor = colorPrimaryVariant,
            hideSubtitle = true
        )

        Spacer(Modifier.weight(1f, true))

        // This caps the form width at 360 dp so the input and button do not stretch across wide
        // screens.
        Column(
            modifier = Modifier
                .widthIn(max = 360.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The line height is the XXS font size plus 4 sp, which gives the centred instructions
            // a little extra spacing.
            Text(
                text = stringResource(R.string.dialog_request_password),
                modifier = Modifier.widthIn(max = 380.dp),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.XXS + 4,
            )

            // This spacer has zero size, but spacedBy still adds a gap before and after it. That
            // leaves 20 dp between the instructions and the field instead of 10 dp.
            Spacer(Modifier)

            // Each lambda calls emailState() again, so it always works on the current FieldState
            // rather than a snapshot taken at composition.
            ResetPasswordInputField(
                value = { emailState().value },
                onValueChange = {
                    emailState().onStateChange(it)
                },
                errorMessage = { emailState().errorMessage },
                onFocusChanged = { isFocused ->
                    when (isFocused) {
                        // Gaining focus only logs an input event.
                        true -> UserEventMapper.newActionLog(context, "Email", "Input")
                        // Losing focus hides the software keyboard if a controller is available.
                        false -> keyboardController?.hide()
                    }

                },
                label = stringResource(R.string.edittext_email)
            )

            // The loading flag is set to true before validateInputs runs. The first callback
            // clears it only when validation fails, so a valid submission leaves it set. The
            // second callback ignores the error value it receives and always returns the same
            // message. That message is built from the helper text, a space and the email label,
            // lowercased with Locale.ROOT so the result does not depend on the device locale.
            BaseButton(
                modifier = Modifier.widthIn(max = 360.dp)
                    .fillMaxWidth(),
                onClick = {
                    UserEventMapper.newActionLog(context, "Recovery", "Button")
                    isLoadingState.value = true
                    validateInputs(
                        { isValid -> if (isValid.not()) isLoadingState.value = false },
                        { error ->
                            context.getString(
                                R.string.insert_field,
                                context.getString(R.string.concat_helper_text_m) +
                                        " " + context.getString(R.string.edittext_email).lowercase(Locale.ROOT)
                            )
                        }
                    )
                }
            ) {
                // The button reuses the header's string, but without uppercasing it.
                Text(text = stringResource(R.string.backbutton_recovery_password))
            }

        }

        Spacer(Modifier.weight(1f, true))

    }
}

@Composable
@Preview
fun ResetPasswordPreview() {

    // AppThemePreview supplies the theme around the real screen for the IDE preview.
    AppThemePreview { ResetPasswordScreen() }

}
