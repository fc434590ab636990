/*
 * Shows the second sign-up step, where the user enters a street address, picks a state and city
 * from lists loaded by the view model, adds a ZIP code when the country is the US, and sets a
 * password. SignUpAddressScreen builds the view model, collects its flows and hands Content getter
 * lambdas for the state plus view-model callbacks for the actions. Content starts the state fetch,
 * fetches cities when a different state is picked, and on Register runs validation before either
 * signing up or moving on to the questions screen. The shared LocalLoadingStatus flag is raised
 * before each async call and cleared by that call's completion callback or by the sign-up success
 * effect. A failed operation in the view model's operationStatus shows an ErrorPopup until it is
 * dismissed.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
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
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.components.InputFieldOrButtonWithDialog
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.components.SignUpAddressInputField
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.logSingularEvent

/**
 * Stateful entry point for the screen: it owns the view model, turns each of its flows into
 * Compose state and wires the results into Content and an ErrorPopup stacked in one Box. Content
 * itself holds no state, so everything the form shows comes from these collected values.
 */
@Composable
fun SignUpAddressScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    val isLoadingState = LocalLoadingStatus.current
    // viewModel() keeps one instance per ViewModelStore owner, so the factory runs only when no
    // instance exists yet. It injects the register repository taken from AppApplication.di.
    val viewModel: SignUpAddressViewModel = viewModel(
        factory =
        viewModelFactory {
            initializer {
                SignUpAddressViewModel(AppApplication.di.registerRepo())
            }
        },
    )

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so flow
    // updates that arrive while the screen is in the background are applied when it returns.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val signUpStatus by viewModel.signUpStatus.collectAsStateWithLifecycle()
    val states by viewModel.states.collectAsStateWithLifecycle()
    val cities by viewModel.cities.collectAsStateWithLifecycle()

    val addressState by viewModel.addressState.collectAsStateWithLifecycle()
    val stateFieldState by viewModel.stateFieldState.collectAsStateWithLifecycle()
    val cityFieldState by viewModel.cityFieldState.collectAsStateWithLifecycle()
    val zipState by viewModel.zipState.collectAsStateWithLifecycle()
    val passwordState by viewModel.passwordState.collectAsStateWithLifecycle()
    val confirmPasswordState by viewModel.confirmPasswordState.collectAsStateWithLifecycle()

    // The effect is keyed on signUpStatus, so it restarts whenever that value changes, but it acts
    // only when the value is true. It logs the sign-up event, clears the loading overlay raised by
    // the Register button and navigates to the splash route.
    LaunchedEffect(signUpStatus) {
        if (signUpStatus) {
            logSingularEvent("SignUp")
            isLoadingState.value = false
            navigator.navigateTo(Routes.Splash.route)
        }
    }

    // The constant key makes this run once each time the screen enters composition. It records the
    // screen name for analytics and clears the shared loading flag.
    LaunchedEffect("init") {
        UserEventMapper.newScreenMap("RegisterTwoScreen")
        isLoadingState.value = false
    }

    Box {
        // Each state is passed as a getter rather than a value, so the read happens inside the
        // child lambdas that call it.
        Content(
            addressState = { addressState },
            stateFieldState = { stateFieldState },
            cityFieldState = { cityFieldState },
            zipState = { zipState },
            passwordState = { passwordState },
            confirmPasswordState = { confirmPasswordState },
            statesListState = { states },
            citiesListState = { cities },
            fetchCities = viewModel::updateCities,
            fetchStates = viewModel::updateStates,
            signUp = viewModel::signUp,
            selectedCountryIsUS = viewModel::isUS,
            validateInputs = viewModel::validateInputs,
            navigator = navigator,
        )
        // The popup is visible whenever the first element of operationStatus is not OK. Its text
        // comes from getFallbackMessage with that status, the app resources and the operation
        // type. Dismissing resets the pair to (OK, NO_OP), which hides it again.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus.first, context.resources, operationStatus.second) },
            onDismiss = { viewModel.operationStatus.value = Pair(OperationStatus.OK, OperationType.NO_OP) },
            isVisible = { operationStatus.first != OperationStatus.OK },
        )
    }
}

/**
 * Draws the form from getters and callbacks alone, so the preview can drive it with stubs.
 * fetchCities takes a state id plus a completion callback, and fetchStates takes only the
 * callback. validateInputs takes a callback that receives the validity result and a mapper that
 * turns each SignupAddressErrors into display text.
 */
@Composable
private fun Content(
    addressState: () -> FieldState,
    stateFieldState: () -> StateFieldState,
    cityFieldState: () -> CityFieldState,
    zipState: () -> FieldState,
    passwordState: () -> FieldState,
    confirmPasswordState: () -> FieldState,
    statesListState: () -> StatesListState,
    citiesListState: () -> CitiesListState,
    fetchCities: (Int, () -> Unit) -> Unit,
    fetchStates: (() -> Unit) -> Unit,
    signUp: () -> Unit,
    selectedCountryIsUS: () -> Boolean,
    validateInputs: (((Boolean) -> Unit), ((SignupAddressErrors) -> String)) -> Unit,
    navigator: AppNavigator,
) {
    val context = LocalContext.current
    // Despite its name, this is the software keyboard controller. It can be null, so every use
    // goes through a safe call.
    val focusRequester = LocalSoftwareKeyboardController.current
    val isLoadingState = LocalLoadingStatus.current
    val scrollState = rememberScrollState()

    // The logo is allowed to grow between a third and a half of the screen height. For example,
    // with screenHeight 900, minLogoHeight is 300 and maxLogoHeight is 450.
    val screenHeight = LocalWindowInfo.current.screenHeight
    val minLogoHeight = screenHeight / 3
    val maxLogoHeight = screenHeight / 2

    // Runs once per composition entry. The overlay is raised first, and the completion callback
    // passed to fetchStates lowers it once the state list request finishes.
    LaunchedEffect("fetchStates") {
        isLoadingState.value = true

        fetchStates { isLoadingState.value = false }
    }

    // The vertical scroll keeps every field reachable when the keyboard is open. The union of the
    // system-bar and IME insets pads the content clear of both.
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(Brush.verticalGradient(colorBackground))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        BaseHeader(
            modifier = Modifier.padding(20.dp),
            onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            },
            title = stringResource(R.string.backbutton_register).uppercase(),
        )
        Column(
            modifier =
            Modifier.widthIn(max = 360.dp)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.weight(1f))
            LogoTitle(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(minLogoHeight, maxLogoHeight),
                logoBgColor = colorPrimaryVariant,
                hideSubtitle = true,
            )
            Spacer(modifier = Modifier.weight(1f))

            Spacer(modifier = Modifier.height(20.dp))

            // Each text field follows the same focus rule: losing focus hides the keyboard, and
            // gaining focus logs an input action named after the field.
            SignUpAddressInputField(
                inputValue = { addressState().value },
                onValueChange = { newValue -> addressState().onStateChange(newValue) },
                onFocusChanged = { isFocused ->
                    if (!isFocused) {
                        focusRequester?.hide()
                    } else {
                        UserEventMapper.newActionLog(context, "Address", "Input")
                    }
                },
                errorMessage = { addressState().errorMessage },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                hintText = stringResource(R.string.edittext_adress),
            )

            // The state picker is enabled only after the state list has loaded, and its options
            // are the state names in list order.
            InputFieldOrButtonWithDialog(
                valueProvider = { stateFieldState().stateInfo.name },
                onChange = { stateName ->
                    val statesList = statesListState().states
                    if (statesList.isNotEmpty()) {
                        val stateInfo = statesList.firstOrNull { state -> state.name == stateName }
                        if (stateInfo != null) {
                            // This check must come before the state update below, because it
                            // compares the old selection with the new one. For example, switching
                            // from "Ohio" to "Texas" clears the city and fetches Texas's cities,
                            // while picking "Ohio" again keeps the current city.
                            if (stateFieldState().stateInfo.name != stateInfo.name) {
                                cityFieldState().onStateChange(CityInfo())

                                // A state without an id triggers no city fetch, and the overlay is
                                // not raised. Free-text states built from an empty list take this
                                // path.
                                stateInfo.id?.let {
                                    isLoadingState.value = true
                                    fetchCities(it) { isLoadingState.value = false }
                                }
                            }
                            stateFieldState().onStateChange(stateInfo)
                        }
                    }
                    if (statesList.isEmpty()) {
                        stateFieldState().onStateChange(StateInfo(stateName))
                    }
                },
                onFocusChanged = { isFocused ->
                    if (!isFocused) {
                        focusRequester?.hide()
                    } else {
                        UserEventMapper.newActionLog(context, "State", "Input")
                    }
                },
                optionsListProvider = { statesListState().states.map { state -> state.name } },
                errorMessage = { stateFieldState().errorMessage },
                label = stringResource(id = R.string.edittext_state),
                selectLabel = stringResource(R.string.dialog_select_state),
                isEnabled = { statesListState().isLoaded },
                maxLines = 1,
                keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            )

            // City selection mirrors the state rules without any cascade. The picker is enabled
            // only when a state name is set and the city list has loaded.
            InputFieldOrButtonWithDialog(
                valueProvider = { cityFieldState().cityInfo.name },
                onChange = { cityName ->
                    val citiesList = citiesListState().cities
                    if (citiesList.isNotEmpty()) {
                        // An exact name match is required. An unmatched name leaves the current
                        // city unchanged.
                        val cityInfo = citiesList.firstOrNull { city -> city.name == cityName }
                        if (cityInfo != null) {
                            cityFieldState().onStateChange(cityInfo)
                        }
                    }
                    if (citiesList.isEmpty()) {
                        cityFieldState().onStateChange(CityInfo(cityName))
                    }
                },
                onFocusChanged = { isFocused ->
                    if (!isFocused) {
                        focusRequester?.hide()
                    } else {
                        UserEventMapper.newActionLog(context, "City", "Input")
                    }
                },
                optionsListProvider = { citiesListState().cities.map { cityInfo -> cityInfo.name } },
                errorMessage = { cityFieldState().errorMessage },
                label = stringResource(id = R.string.edittext_city),
                selectLabel = stringResource(R.string.dialog_select_city),
                isEnabled = { stateFieldState().stateInfo.name.isNotEmpty() && citiesListState().isLoaded },
                maxLines = 1,
                keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            )

            // The ZIP field is composed only for the US, so for other countries its state is never
            // edited from this screen.
            if (selectedCountryIsUS()) {
                // An edit is accepted only when the new text is shorter than 6 characters, which
                // caps the value at 5. For example, typing a digit onto "12345" yields a
                // 6-character value that is rejected, so the field stays "12345". A longer paste
                // is dropped entirely rather than cut down to 5 characters.
                SignUpAddressInputField(
                    inputValue = { zipState().value },
                    onValueChange = { newValue ->
                        if (newValue.length < 6) {
                            zipState().onStateChange(newValue)
                        }
                    },
                    onFocusChanged = { isFocused ->
                        if (!isFocused) {
                            focusRequester?.hide()
                        } else {
                            UserEventMapper.newActionLog(context, "Zip", "Input")
                        }
                    },
                    errorMessage = { zipState().errorMessage },
                    maxLinesCount = 1,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                    hintText = stringResource(R.string.edittext_zipcode),
                )
            }

            Text(
                text = stringResource(R.string.dialog_register_password),
                modifier = Modifier.padding(start = 20.dp, bottom = 20.dp).fillMaxWidth(),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
            )

            SignUpAddressInputField(
                inputValue = { passwordState().value },
                onValueChange = { newValue -> passwordState().onStateChange(newValue) },
                onFocusChanged = { isFocused ->
                    if (!isFocused) {
                        focusRequester?.hide()
                    } else {
                        UserEventMapper.newActionLog(context, "Password", "Input")
                    }
                },
                errorMessage = { passwordState().errorMessage },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                hintText = stringResource(R.string.edittext_password),
            )

            // As the last field, it uses ImeAction.Done instead of Next.
            SignUpAddressInputField(
                inputValue = { confirmPasswordState().value },
                onValueChange = { newValue -> confirmPasswordState().onStateChange(newValue) },
                onFocusChanged = { isFocused ->
                    if (!isFocused) {
                        focusRequester?.hide()
                    } else {
                        UserEventMapper.newActionLog(context, "Password Confirm", "Input")
                    }
                },
                errorMessage = { confirmPasswordState().errorMessage },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                hintText = stringResource(R.string.edittext_password_confirm),
            )

            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(20.dp))
            // The overlay is raised before validation starts, so it covers whatever runs after a
            // valid result. getErrorMessage resolves each error's messageResId through the
            // context, which lets validateInputs produce localized text.
            BaseButton(
                onClick = {
                    UserEventMapper.newActionLog(context, "Register", "Button")
                    isLoadingState.value = true

                    // Signs up once the inputs are valid, otherwise drops the loading overlay
                    val onOperationFinished: (Boolean) -> Unit = { isValid ->
                        if (isValid) {
                            // signUp runs only after validateInputs reports that every field is
                            // valid; US sign-ups first answer the questions, which sign up.
                            if (selectedCountryIsUS()) navigator.navigateTo(Routes.SignUpQuestions.route) else signUp()
                        } else {
                            // Only the invalid path lowers the flag here. On the valid path it
                            // stays raised, and after a sign-up it is cleared by the signUpStatus
                            // effect.
                            isLoadingState.value = false
                        }
                    }
                    val getErrorMessage: (SignupAddressErrors) -> String = { error ->
                        context.getString(error.messageResId)
                    }
                    validateInputs(onOperationFinished, getErrorMessage)
                },
                modifier = Modifier.widthIn(max = 360.dp).fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.button_register))
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The preview drives Content with stubs: empty fields, empty but loaded state and city lists so
 * both pickers are enabled, a US country so the ZIP field appears, and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun SignUpAddressPreview() {
    val context = LocalContext.current
    AppThemePreview {
        Box {
            Content(
                addressState = { FieldState(value = "", onStateChange = {}, errorMessage = "") },
                stateFieldState = { StateFieldState(stateInfo = StateInfo(""), onStateChange = {}, errorMessage = "") },
                cityFieldState = { CityFieldState(cityInfo = CityInfo(), onStateChange = {}, errorMessage = "") },
                zipState = { FieldState(value = "", onStateChange = {}, errorMessage = "") },
                passwordState = { FieldState(value = "", onStateChange = {}, errorMessage = "") },
                confirmPasswordState = { FieldState(value = "", onStateChange = {}, errorMessage = "") },
                statesListState = { StatesListState(states = emptyList(), isLoaded = true) },
                citiesListState = { CitiesListState(cities = emptyList(), isLoaded = true) },
                fetchCities = { _, _ -> },
                fetchStates = {},
                signUp = {},
                selectedCountryIsUS = { true },
                validateInputs = { _, _ -> },
                navigator = Navigator(),
            )
            // The popup is always hidden here and is included so the preview stacks the same two
            // children as the real screen.
            ErrorPopup(
                message = { getFallbackMessage(OperationStatus.OK, context.resources, OperationType.NO_OP) },
                onDismiss = {},
                isVisible = { false },
            )
        }
    }
}
