/*
 * Shows the first sign-up step, a form for first name, last name, a fixed email, birth date, an
 * optional country and gender. SignUpBasicScreen gets a SignUpBasicViewModel, collects its state
 * flows and passes them as lambdas into the stateless Content, so each child reads state only when
 * it draws. Edits go back through each field state's onStateChange. The Register button sets the
 * shared loading flag before it calls the view model's validateInputs. An ErrorPopup stays visible
 * while the view model's operationStatus is anything other than OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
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
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.ButtonWithSelectDialog
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components.DatePickerButton
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components.GenderPicker
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic.components.SignUpBasicInputField
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.isQueOpinas
import java.util.Locale

@Composable
fun SignUpBasicScreen() {
    val context = LocalContext.current
    val navigator = LocalNavigator.current
    val isLoadingState = LocalLoadingStatus.current
    // The factory builds the view model with the repository that AppApplication.di.registerRepo()
    // returns. Because viewModel() keys the instance to the current owner, recompositions and
    // configuration changes reuse the same instance and its state.
    val viewModel = viewModel<SignUpBasicViewModel>(
        factory = viewModelFactory {
            initializer { SignUpBasicViewModel(AppApplication.di.registerRepo()) }
        }
    )
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val countriesList by viewModel.countries.collectAsStateWithLifecycle()
    val nameFieldState by viewModel.nameFieldState.collectAsStateWithLifecycle()
    val secondNameFieldState by viewModel.secondNameFieldState.collectAsStateWithLifecycle()
    val dayOfBirthState by viewModel.dobState.collectAsStateWithLifecycle()
    val selectedCountryState by viewModel.selectedCountryState.collectAsStateWithLifecycle()
    val genderOfChoiceState by viewModel.genderOfChoiceState.collectAsStateWithLifecycle()
    // rememberSaveable takes viewModel.email only once, as the first value, and keeps it across
    // recreation. Later changes to viewModel.email don't reach this state.
    val email = rememberSaveable { mutableStateOf(viewModel.email) }
    // The constant key means the effect runs once each time the screen enters composition, not on
    // recompositions. It logs the screen view and clears the loading flag that an earlier screen
    // may have left set.
    LaunchedEffect("init") {
        UserEventMapper.newScreenMap("RegisterOneScreen")
        isLoadingState.value = false
    }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // Each state goes in as a lambda, not as a value. A change to one field is then read only
        // inside the child that calls the lambda, instead of recomposing the whole Content call.
        Content(
            nameFieldState = { nameFieldState },
            secondNameFieldState = { secondNameFieldState },
            selectedCountryState = { selectedCountryState },
            genderOfChoiceState = { genderOfChoiceState },
            email = { email.value },
            dayOfBirthState = { dayOfBirthState },
            countriesList = { countriesList },
            fetchCountries = viewModel::fetchCountries,
            validateInputs = viewModel::validateInputs,
            navigator = navigator
        )
        // Dismissing sets operationStatus back to OK, and that same comparison drives isVisible,
        // so the popup hides until the view model reports a new non-OK status.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, context.resources) },
            onDismiss = { viewModel.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

/**
 * Stateless form body. Validation and country loading go through the passed callbacks, and success
 * goes on to SignUpAddress.
 */
@Composable
private fun Content(
    nameFieldState: () -> FieldState,
    secondNameFieldState: () -> FieldState,
    dayOfBirthState: () -> DOBState,
    selectedCountryState: () -> CountryState,
    genderOfChoiceState: () -> FieldState,
    email: () -> String,
    countriesList: () -> List<CountryInfo>,
    fetchCountries: (onSuccess: () -> Unit) -> Unit,
    validateInputs: (
        onSuccess: (Boolean) -> Unit,
        getErrorMessage: (SignupBasicErrors) -> String,
    ) -> Unit,
    navigator: AppNavigator,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoadingState = LocalLoadingStatus.current
    val scroll = rememberScrollState()
    val screenHeight = LocalWindowInfo.current.screenHeight
    // These bounds size the logo between a third and a half of the screen height. For example, a
    // screen height of 900 gives a logo height between 300 and 450.
    val minHeight = screenHeight / 3
    val maxHeight = screenHeight / 2
    // The outer column scrolls, and its insets padding joins the system bars with the IME inset,
    // so the lower fields and the button can scroll above an open keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .background(
                Brush.verticalGradient(
                    colorBackground
                )
            )
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BaseHeader(
            onClick = {
                UserEventMapper.newActionLog(context = context, "Back", "Button")
                navigator.navigateBack()
            },
            title = stringResource(R.string.backbutton_register).uppercase(Locale.ROOT),
            modifier =
                Modifier.padding(
                    20.dp
                ),
        )
        Column(
            Modifier
                .widthIn(max = 360.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(1f))
            LogoTitle(
                Modifier.fillMaxWidth()
                    .heightIn(
                        minHeight,
                        maxHeight
                    ),
                colorPrimaryVariant,
                true,
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(20.dp))
            // When focus leaves the field, the keyboard hides, and when the field gains focus, the
            // event is logged. Because the check is length < 21, an edit that would make the text
            // longer than 20 is dropped whole, not cut short: pasting 25 characters leaves the old
            // value as it was.
            SignUpBasicInputField(
                valueProvider = { nameFieldState().value },
                onValueChange = {
                    // Names are limited to 20 characters
                    if (it.length < 21) nameFieldState().onStateChange(it)
                },
                onFocusChanged = {
                    if (!it) {
                        keyboardController?.hide()
                    } else {
                        UserEventMapper.newActionLog(context = context, "Name", "Input")
                    }
                },
                errorMessage = { nameFieldState().errorMessage },
                hint = stringResource(R.string.edittext_name),
                maxLines = 1,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
            )
            // Uses the same 20-character rule as the first-name field. ImeAction.Default here,
            // unlike Next above, leaves the keyboard's action key to the platform default.
            SignUpBasicInputField(
                valueProvider = { secondNameFieldState().value },
                onValueChange = {
                    if (it.length < 21) secondNameFieldState().onStateChange(it)
                },
                onFocusChanged = {
                    if (!it) {
                        keyboardController?.hide()
                    } else {
                        UserEventMapper.newActionLog(context = context, "Lastname", "Input")
                    }
                },
                errorMessage = { secondNameFieldState().errorMessage },
                hint = stringResource(R.string.edittext_secondname),
                maxLines = 1,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
            )
            // The email is shown read-only: isEnabled is false and onValueChange does nothing, so
            // the value only ever comes from the email lambda.
            SignUpBasicInputField(
                valueProvider = email,
                onValueChange = {},
                onFocusChanged = {
                    if (!it) {
                        keyboardController?.hide()
                    } else {
                        UserEventMapper.newActionLog(context = context, "Email", "Input")
                    }
                },
                hint = stringResource(R.string.edittext_email),
                isEnabled = false,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
            )
            // Unlike the text fields, the keyboard hides on every focus change here, whether focus
            // is gained or lost, because a date picker has no use for the soft keyboard. The event
            // is logged only when focus is gained.
            DatePickerButton(
                dateProvider = { dayOfBirthState().dayOfBirth },
                onChange = {
                    dayOfBirthState().onStateChange(it)
                },
                onFocusChanged = {
                    keyboardController?.hide()
                    if (it) {
                        UserEventMapper.newActionLog(context = context, "Birthday", "Input")
                    }
                },
                errorMessage = { dayOfBirthState().errorMessage },
            )
            // The country picker and its data load exist only while isQueOpinas() returns true, so
            // countries are never fetched when it returns false.
            if (isQueOpinas()) {
                // The effect runs when this branch enters composition. It turns on the loading
                // flag, and the flag is cleared only when fetchCountries calls its onSuccess
                // callback.
                LaunchedEffect("fetchCountriesList") {
                    isLoadingState.value = true
                    fetchCountries {
                        isLoadingState.value = false
                    }
                }
                val defaultValue = stringResource(R.string.button_country)
                val dialogTitle = stringResource(R.string.dialog_select_country)
                // The button shows the selected country's name, or the default label while that
                // name is empty. A choice from the dialog comes back as a name and is matched to
                // the first CountryInfo with an equal name. If two countries share a name, the
                // first one wins, and a name with no match leaves the selection unchanged.
                ButtonWithSelectDialog(
                    valueProvider = {
                        selectedCountryState().countryInfo.name.ifEmpty {
                            defaultValue
                        }
                    },
                    onChange = { selected ->
                        countriesList()
                            .firstOrNull { it.name == selected }
                            ?.let {
                                selectedCountryState().onStateChange(it)
                            }
                    },
                    onButtonClick = {
                        UserEventMapper.newActionLog(
                            context = context,
                            "Country",
                            "Button"
                        )
                    },
                    triggerContent = { Text(text = it) },
                    optionsListProvider = { countriesList().map { it.name } },
                    selectLabel = dialogTitle,
                    errorMessage = { selectedCountryState().errorMessage },
                )
            }
            // Every tap logs the chosen value as the action name. The clearing described below
            // happens only when isQueDices() is true. Otherwise, tapping the current gender sets
            // the same value again, and the selection stays.
            GenderPicker(
                genderProvider = { genderOfChoiceState().value },
                onChange = {
                    UserEventMapper.newActionLog(
                        context = context,
                        actionName = it,
                        type = "Button"
                    )
                    val state = genderOfChoiceState()
                    // Selecting the current gender again clears it
                    state.onStateChange(
                        if (isQueDices() && state.value == it) "" else it
                    )
                }
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(20.dp))
            // The loading flag is set before validation starts. The view model gets a completion
            // callback built from the loading flag and navigator, and an ErrorMessageMapper that
            // turns SignupBasicErrors into text through the context.
            BaseButton(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth(),
                onClick = {
                    UserEventMapper.newActionLog(context, "Register", "Button")
                    isLoadingState.value = true
                    validateInputs(SignUpOperationFinished(isLoadingState, navigator), ErrorMessageMapper(context))
                }
            ) {
                Text(text = stringResource(R.string.button_register))
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Renders the full screen inside AppThemePreview, including the view model built through
 * AppApplication.di.
 */
@Preview
@Composable
fun SignUpBasicPreview() {
    AppThemePreview {
        SignUpBasicScreen()
    }
}
