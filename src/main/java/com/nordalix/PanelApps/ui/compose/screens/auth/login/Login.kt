/*
 * Builds the login screen in Jetpack Compose. LoginScreen gets a LoginViewModel through a factory,
 * collects its status and field flows as lifecycle-aware state, and passes field getters and the
 * validateInputs callback down to Content. Content lays out a scrollable header and form. Pressing
 * the login button turns on the shared loading overlay from LocalLoadingStatus, and the callback
 * given to validateInputs turns it off again when the result is not logged in. When the view
 * model's login status becomes true, LoginScreen's effect clears the overlay and navigates to the
 * splash route, while a non-OK operation status keeps the error popup visible until dismissed.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.login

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.BottomHelpDrawer
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.OvalBackground
import com.nordalix.PanelApps.ui.compose.components.buttons.BackButton
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.UnstyledButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.PermissionsUtil

// Login screen: email/password form ([Content]), help drawer ([BottomHelpDrawer]) and error popup ([ErrorPopup]).
// State comes from the [LoginViewModel].
@Composable
fun LoginScreen() {
    val navigator = LocalNavigator.current
    // The cast is unchecked, so this screen can only be hosted by a MainComposeActivity. The
    // activity is handed to PermissionsUtil and its resources are used to build the popup's
    // fallback message.
    val activity = LocalContext.current as MainComposeActivity
    val isLoadingState = LocalLoadingStatus.current

    // Manual dependency injection by creating our viewmodel and passing necessary repositories and handlers
    val viewModel = viewModel<LoginViewModel>(
        factory = viewModelFactory {
            // The initializer runs only when the ViewModel store has no LoginViewModel yet. The
            // repository and PermissionsUtil are therefore created once for that store entry, not
            // on every recomposition.
            addInitializer(LoginViewModel::class) {
                LoginViewModel(AppApplication.di.loginRepo(), PermissionsUtil(activity))
            }
        },
    )

    // Collection pauses while the lifecycle is below STARTED. These State objects are read only
    // inside lambdas passed to Content and ErrorPopup, so each read happens where the lambda is
    // invoked rather than in this function's body.
    val operationStatus = viewModel.operationStatus.collectAsStateWithLifecycle()
    val loginStatus = viewModel.loginStatus.collectAsStateWithLifecycle()
    val emailState = viewModel.emailState.collectAsStateWithLifecycle()
    val passwordState = viewModel.passwordState.collectAsStateWithLifecycle()

    // Re-runs whenever the login status changes; once logged in, hides the loading overlay and goes to the splash screen
    LaunchedEffect(loginStatus.value) {
        // A change back to false restarts the effect but does nothing, so only a transition to
        // true navigates.
        if (loginStatus.value) {
            isLoadingState.value = false
            navigator.navigateTo(Routes.Splash.route)
        }
    }

    // One-time initialization: registers the current screen in UserEventMapper and hides the loading overlay
    LaunchedEffect("init") {
        // The key never changes, so this runs each time LoginScreen enters composition, not once
        // per app session.
        UserEventMapper.newScreenMap("LoginScreen")
        isLoadingState.value = false
    }

    // ErrorPopup is declared after Content in this Box, so it is drawn on top of the form.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The field states are passed as getters, so Content always reads the latest FieldState
        // from the view model's flows.
        Content(
            emailState = { emailState.value },
            passwordState = { passwordState.value },
            validateInputs = viewModel::validateInputs,
            navigator = navigator,
        )
        // Shows the error message while the operation status is not OK; dismissing resets it to OK.
        ErrorPopup(
            message = {
                getFallbackMessage(operationStatus.value, activity.resources)
            },
            onDismiss = {
                viewModel.operationStatus.value = OperationStatus.OK
            },
            isVisible = {
                operationStatus.value != OperationStatus.OK
            },
        )
    }
}

@Composable
internal fun Content(
    emailState: () -> FieldState,
    passwordState: () -> FieldState,
    validateInputs: (onDismiss: (Boolean) -> Unit, getErrorMessage: (LoginErrors) -> String) -> Unit,
    navigator: AppNavigator,
) {
    val context = LocalContext.current
    val controller = LocalSoftwareKeyboardController.current
    val isLoadingState = LocalLoadingStatus.current
    val scroll = rememberScrollState()
    val screenHeight = LocalWindowInfo.current.screenHeight
    // Header height bounds: between a third and half of the screen height.
    val tallMin = screenHeight / 3
    // Example: a screenHeight of 900.dp gives tallMin 300.dp and tallMax 450.dp. The logo then
    // gets 300..450.dp and the oval behind it 375..562.5.dp.
    val tallMax = screenHeight / 2
    // Whether the help bottom sheet is shown
    val showBottomSheet = rememberSaveable { mutableStateOf(false) }

    // The union of navigation-bar and IME insets pads each side by the larger of the two. When the
    // keyboard opens, the scrollable area shrinks to sit above it instead of being covered.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colorBackground))
            .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))
        ,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scroll),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The children are stacked in declaration order: the oval at the bottom, then the
            // logo, then the back button on top so it receives taps.
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // The oval's height bounds are 1.25 times the logo's, so the background reaches
                // past the logo area.
                OvalBackground(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.statusBars)
                        .heightIn(min = tallMin * 1.25f, max = tallMax * 1.25f)
                        ,
                )
                // The display cutout is added to the status-bar inset here so the logo is not
                // placed under a notch, while the oval still starts just below the status bar.
                LogoTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(
                            WindowInsets.statusBars.union(WindowInsets.displayCutout),
                        )
                        .padding(
                            top = 20.dp
                        )
                        .heightIn(min = tallMin, max = tallMax)
                       ,
                )
                // Hiding the keyboard before navigating back keeps it from staying open over the
                // previous screen.
                BackButton(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.statusBars)
                        .padding(top = 20.dp, start = 10.dp),
                    onClick = {
                        UserEventMapper.newActionLog(context, "Back", "Button")
                        controller?.hide()
                        navigator.navigateBack()
                    },
                )
            }
            // The form width is capped at 620.dp, so on wide screens the fields stay narrow and
            // centred by the parent's horizontal alignment.
            Column(
                modifier = Modifier
                    .widthIn(max = 620.dp)
                    .weight(1f)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.weight(1f))
                // Every lambda calls emailState() again instead of capturing a FieldState, so
                // edits and error text always go through the current state object. Losing focus
                // hides the keyboard, and gaining focus logs an action.
                LoginInputField(
                    inputText = { emailState().value },
                    onValueChange = { emailState().onStateChange(it) },
                    getErrorText = { emailState().errorMessage },
                    onFocusChanged = { isFocused ->
                        if (!isFocused) {
                            controller?.hide()
                        } else {
                            UserEventMapper.newActionLog(context, "Email", "Input")
                        }
                    },
                    label = stringResource(R.string.edittext_email),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    ),
                )
                // This works the same way as the email field, but with a password keyboard and the
                // Done action, since it is the last input.
                LoginInputField(
                    inputText = { passwordState().value },
                    onValueChange = { passwordState().onStateChange(it) },
                    getErrorText = { passwordState().errorMessage },
                    onFocusChanged = { isFocused ->
                        if (!isFocused) {
                            controller?.hide()
                        } else {
                            UserEventMapper.newActionLog(context, "Password", "Input")
                        }
                    },
                    label = stringResource(R.string.edittext_password),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                )
                Spacer(
                    Modifier.height(20.dp),
                )
                // The overlay is switched on before validateInputs runs. The first callback
                // switches it off only when loggedIn is false. On success it stays on until the
                // loginStatus effect in LoginScreen clears it and navigates.
                BaseButton(
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    onClick = {
                        UserEventMapper.newActionLog(context, "Login", "Button")
                        isLoadingState.value = true
                        fun getErrorMessage(error: LoginErrors) = when (error) {
                            // Each message fills the insert_field resource with a helper string
                            // plus the lowercased field label. The email case uses the _m helper
                            // and the password case the _f helper, so each label gets its own
                            // matching helper text.
                            LoginErrors.EMAIL_ERROR -> context.getString(
                                R.string.insert_field,
                                "${context.getString(R.string.concat_helper_text_m)} ${context.getString(R.string.edittext_email).lowercase()}",
                            )
                            LoginErrors.PASSWORD_ERROR -> context.getString(
                                R.string.insert_field,
                                "${context.getString(R.string.concat_helper_text_f)} ${context.getString(R.string.edittext_password).lowercase()}",
                            )
                        }
                        // If settingLoading to false after an operation its bc there was some error
                        // on the login process and therefore there is no need to navigate, and so
                        // no need to keep showing the loading screen
                        validateInputs(
                            { loggedIn -> if (!loggedIn) isLoadingState.value = false },
                            { getErrorMessage(it) },
                        )
                    },
                ) {
                    // The button's content scope is passed through so the shared content lambda
                    // can lay out inside it.
                    LoginSingletons.loginButtonContent(this)
                }
                Spacer(
                    Modifier.height(20.dp),
                )
                // This only logs the action and navigates. The fields are left unvalidated and
                // untouched.
                UnstyledButton(
                    onClick = {
                        UserEventMapper.newActionLog(context, "ForgotPassword", "Button")
                        navigator.navigateTo(Routes.ResetPassword.route)
                    },
                ) {
                    LoginSingletons.forgotPasswordButtonContent(this)
                }
                // Setting the flag is enough to open the sheet, because BottomHelpDrawer reads it
                // through its visibilityStateProvider. Dismissal resets it to false.
                UnstyledButton(
                    onClick = {
                        UserEventMapper.newActionLog(context, "Help", "Button")
                        showBottomSheet.value = true
                    },
                ) {
                    LoginSingletons.helpButtonContent(this)
                }
                Spacer(Modifier.weight(1f))
            }
        }
        // Help bottom sheet, shown on demand.
        BottomHelpDrawer(
            visibilityStateProvider = { showBottomSheet.value },
            onDismiss = { showBottomSheet.value = false },
            navigator = navigator
        )
    }
}

/**
 * LoginScreen reads LocalNavigator and LocalLoadingStatus and casts LocalContext to
 * MainComposeActivity. This wrapper therefore renders only where those are provided by
 * AppThemePreview or its host.
 */
@Composable
fun LoginScreenPreview() {
    AppThemePreview {
        LoginScreen()
    }
}
