/*
 * Builds the first authentication screen, where the user enters an email, accepts terms in some
 * builds, and then registers, logs in or opens help. AuthStartScreen gets the view model, collects
 * its status and field states, runs one-time setup, and passes everything to Content as lambdas.
 * Content therefore has no view model reference and the preview can feed it fixed data. The
 * register button sets the shared loading flag and calls validateInputs. On success it either
 * opens the subscribe permission dialog or navigates to sign-up. A non-OK operationStatus shows
 * ErrorPopup, and dismissing the popup resets the status to OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.start

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.BottomHelpDrawer
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.OvalBackground
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.LanguagePicker
import com.nordalix.PanelApps.ui.compose.components.buttons.UnstyledButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.screens.auth.start.components.AuthStartInputField
import com.nordalix.PanelApps.ui.compose.screens.auth.start.components.CoinWithText
import com.nordalix.PanelApps.ui.compose.screens.auth.start.components.SubscribePermissionBottomDialog
import com.nordalix.PanelApps.ui.compose.screens.auth.start.components.TermsAndPermissionsToggle
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.WindowType
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.isQueOpinas
import com.nordalix.PanelApps.utils.extensions.activity.setAppLanguage
import com.nordalix.PanelApps.utils.extensions.activity.scheduleRegistrationNotification

import java.util.Locale

/**
 * Connects AuthStartViewModel to the stateless Content and owns the error popup, so all writes to
 * the view model happen through the lambdas passed down from here.
 */
@Composable
fun AuthStartScreen() {

    val navigator = localNavigator.current
    val context = LocalContext.current
    // A loading flag shared through composition. Content sets it to true while validation runs,
    // and this screen sets it to false once on entry.
    val isLoadingState = localLoadingStatus.current


    // The factory runs only when no AuthStartViewModel exists yet for the current owner. The
    // repository is therefore fetched once per owner, not on every recomposition.
    val model = viewModel<AuthStartViewModel>(
        factory = viewModelFactory {
            initializer { AuthStartViewModel(AppApplication.di.registerRepo()) }
        }
    )

    // collectAsStateWithLifecycle collects these flows only while the lifecycle is at least
    // STARTED, and recomposes when they emit.
    val operationStatus by model.operationStatus.collectAsStateWithLifecycle()
    val emailState by model.emailState.collectAsStateWithLifecycle()
    val termsAndPermissionsToggleState by model.termsAndPermissionsToggleState.collectAsStateWithLifecycle()

    // The constant key makes this block run once when the screen enters composition, not on
    // recomposition. The cast requires the host context to be a MainComposeActivity.
    LaunchedEffect("init") {
        UserEventMapper.newScreenMap("StartScreen")
        (context as MainComposeActivity).scheduleRegistrationNotification()
        isLoadingState.value = false
    }

    Box(contentAlignment = Alignment.TopStart) {
        // State is passed as lambdas so Content reads it only where it is used. The stored
        // language is uppercased with Locale.ROOT so the result does not depend on the device
        // locale. updateLanguage saves the value first and then applies it to the activity.
        Content(
            emailState = { emailState },
            termsAndPermissionsToggleState = { termsAndPermissionsToggleState },
            validateInputs = model::validateInputs,
            updateSubscribeStatus = model::updateSubscribeState,
            navigator = navigator,
            initialLanguage = { AppApplication.sp.get("language").uppercase(Locale.ROOT) },
            updateLanguage = { AppApplication.sp.store("language", it); (context as MainComposeActivity).setAppLanguage(it) }
        )
        // The popup is visible for every status other than OK. Writing OK on dismiss hides it
        // again, which requires operationStatus to be writable from outside the view model.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, context.resources) },
            onDismiss = { model.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

/**
 * Stateless apart from two remembered visibility flags. validateInputs takes a success callback
 * and a function that turns an AuthStartErrors value into display text.
 */
@Composable
private fun Content(
    emailState: () -> FieldState,
    termsAndPermissionsToggleState: () -> TermsAndPermissionsToggleState,
    navigator: AppNavigator,
    updateSubscribeStatus: (Boolean) -> Unit,
    initialLanguage: () -> String,
    updateLanguage: (String) -> Unit,
    validateInputs: ((success: Boolean) -> Unit, getErrorMessage: (AuthStartErrors) -> String) -> Unit
) {

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoadingState = localLoadingStatus.current
    val scrollState = rememberScrollState()
    val windowInfo = localWindowInfo.current

    // Used to size the OvalBackground and LogoTitle heights
    val oneThirdHeight = windowInfo.screenHeight / 3
    val halfHeight = windowInfo.screenHeight / 2
    // remember keeps these flags across recompositions, but not across a configuration change, so
    // an open sheet closes on rotation.
    var showBottomSheet by remember { mutableStateOf(false) }
    var showBottomSubscribePermission by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(colorBackground)),
        contentAlignment = Alignment.TopStart
    ) {
        // The union of the navigation bar and IME insets pads by whichever is larger at each edge,
        // so the content scrolls clear of the keyboard when it is open.
        Column(
            modifier = Modifier.fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Children are drawn in order, so the logo sits above the oval and the language picker
            // sits above both.
            Box(contentAlignment = Alignment.TopStart) {
                // The oval's height range is 1.25 times the logo's. For a 900dp screen the logo
                // gets 300 to 450dp and the oval gets 375 to 562.5dp.
                OvalBackground(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)
                        .heightIn(min = oneThirdHeight * 1.25f, max = halfHeight * 1.25f)
                )
                // Unlike the oval, the logo also avoids the display cutout and adds 20dp on top.
                LogoTitle(
                    modifier = Modifier.fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.statusBars.union(WindowInsets.displayCutout))
                        .padding(top = 20.dp)
                        .heightIn(min = oneThirdHeight, max = halfHeight)
                )
                // The language picker appears only when isQueOpinas() is true and is pinned to the
                // top end corner of the header.
                if (isQueOpinas()){
                    LanguagePicker(
                        initialLanguage = initialLanguage,
                        setLanguage = updateLanguage,
                        modifier = Modifier.align(Alignment.TopEnd)
                            .windowInsetsPadding(WindowInsets.statusBars.union(WindowInsets.displayCutout))
                            .padding(12.dp)
                    )
                }
            }
            // Caps the width of the form at 620dp so the controls do not stretch across wide
            // screens.
            Column(
                modifier = Modifier.widthIn(max = 620.dp).weight(1f).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Compact widths get a 200dp cap with a 40dp coin. Every other width gets 400dp
                // with a 56dp coin.
                val validatedSize =
                    if (windowInfo.screenWidthInfo == WindowType.Compact) 200.dp else 400.dp
                CoinWithText(
                    modifier = Modifier.widthIn(max = validatedSize).fillMaxWidth(),
                    coinSize = if (windowInfo.screenWidthInfo == WindowType.Compact) 40.dp else 56.dp
                )

                Spacer(modifier = Modifier.height(32.dp))
                // Losing focus hides the software keyboard and logs the email input action.
                AuthStartInputField(
                    valueProvider = { emailState().value },
                    errorMessage = { emailState().errorMessage },
                    onChange = { emailState().onStateChange(it) },
                    onFocusChange = { if (!it) { keyboardController?.hide(); UserEventMapper.newActionLog(context, "Email", "Input") } }
                )
                // Terms and Permissions only for Que Dices
                if (isQueDices()){
                    // Each read calls the provider again, so the toggle always reflects the
                    // current view model state.
                    TermsAndPermissionsToggle(
                        toggleState = { termsAndPermissionsToggleState().checked },
                        showWarning = { termsAndPermissionsToggleState().showWarning },
                        onToggleStateChanged = { termsAndPermissionsToggleState().onStateChange(it) },
                        modifier = Modifier.widthIn(max = 380.dp)
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                // The loading flag is set before validation starts, and the callback clears it
                // whether validation succeeds or fails. On failure nothing else happens here, and
                // the error text comes from the mapper function, where EMAIL maps to
                // dialog_valid_mail.
                BaseButton(
                    onClick = {
                        isLoadingState.value = true
                        validateInputs(
                            { success ->
                                isLoadingState.value = false
                                // On success the action is logged first. When isQueDices() is
                                // true, navigation waits for the subscribe dialog's choice;
                                // otherwise it goes straight to SignUpBasic.
                                if (success){
                                    UserEventMapper.newActionLog(context, "Register", "Button")
                                    if (isQueDices())
                                        showBottomSubscribePermission = true
                                    else
                                        navigator.navigateTo(Routes.SignUpBasic.route)
                                }
                            },
                            { when(it) { AuthStartErrors.EMAIL -> context.getString(R.string.dialog_valid_mail) } }
                        )
                    },
                    modifier = Modifier.widthIn(max = 360.dp).fillMaxWidth(),
                    content = {
                        Text(
                            text = stringResource(R.string.button_register),
                            color = MaterialTheme.colorScheme.surface,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = AppDimens.fontSizes.XS,
                            fontFamily = poppinsFontFamily,
                        )
                    }
                )
                // Logs the tap before navigating to the login route.
                Spacer(modifier = Modifier.height(32.dp))
                UnstyledButton(
                    onClick = {
                        UserEventMapper.newActionLog(context, "Login", "Button")
                        navigator.navigateTo(Routes.Login.route)
                    },
                    content = {
                        Text(
                            text = stringResource(R.string.button_already_have_account),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Medium,
                            fontSize = AppDimens.fontSizes.XXS,
                            fontFamily = poppinsFontFamily
                        )
                    }
                )
                // Logs the tap and opens the help drawer through the showBottomSheet flag.
                UnstyledButton(
                    onClick = {
                        UserEventMapper.newActionLog(context, "Help", "Button")
                        showBottomSheet = true
                    },
                    content = {
                        Text(
                            text = stringResource(R.string.start_has_question_button),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Medium,
                            fontSize = AppDimens.fontSizes.XXS,
                            fontFamily = poppinsFontFamily
                        )
                    }
                )

                Spacer(modifier = Modifier.height(10.dp))
                Spacer(modifier = Modifier.weight(1f))
                // The line height is the XXS size plus 4, which gives the small XXXS legal text
                // more room between its lines.
                Text(
                    text = stringResource(R.string.checkbox_terms_gdpr_1),
                    modifier = Modifier.widthIn(max = 380.dp).fillMaxWidth(),
                    color = gray300,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium,
                    fontSize = AppDimens.fontSizes.XXXS,
                    fontFamily = poppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXS + 4
                )

            }
        }
        // Both sheets sit in the outer Box, outside the scrolling column, so they do not scroll
        // with the form. Choosing an option stores the subscribe preference before moving to
        // SignUpBasic. Dismissing without a choice only hides the dialog and keeps the user on
        // this screen.
        SubscribePermissionBottomDialog(
            visibilityStateProvider = { showBottomSubscribePermission },
            onClick = { subscribe ->
                updateSubscribeStatus(subscribe)
                navigator.navigateTo(Routes.SignUpBasic.route)
            },
            onDismiss = { showBottomSubscribePermission = false }
        )

        // The drawer receives the navigator so its own actions can change the route.
        BottomHelpDrawer(
            visibilityStateProvider = { showBottomSheet },
            onDismiss = { showBottomSheet = false },
            navigator = navigator
        )
    }
}

/**
 * Renders Content with a sample email, a default toggle state and no-op callbacks, so no view
 * model or repository is created. The navigator is read from localNavigator inside the preview
 * theme.
 */
@Preview
@Composable
fun AuthStartPreview() {
    AppThemePreview {
        Content(
            emailState = { FieldState(value = "user@example.com") },
            validateInputs = { _, _ -> },
            termsAndPermissionsToggleState = { TermsAndPermissionsToggleState() },
            updateSubscribeStatus = {},
            navigator = localNavigator.current,
            initialLanguage = { "US" },
            updateLanguage = {}
        )
    }
}
