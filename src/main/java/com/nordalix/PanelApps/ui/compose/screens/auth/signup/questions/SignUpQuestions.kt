/*
 * Builds the sign-up step that asks four multiple-choice questions and then submits the
 * registration. SignUpQuestionsScreen gets SignUpQuestionsViewModel through a factory, collects
 * its status flows and four question states, and passes the states as lambdas to Content. Content
 * draws one selector per question and a register button. The button sets the shared loading flag,
 * asks the view model to validate, and calls signUp only if validation passes; when signUpStatus
 * turns true, the screen logs an event, clears the flag and navigates to the splash route.
 * ErrorPopup shows whenever operationStatus is not OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.LogoTitle
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.logSingularEvent

/**
 * Reads the navigator, context and loading flag from composition locals, so it must be composed
 * beneath providers for localNavigator and localLoadingStatus.
 */
@Composable
@Preview(device = Devices.PIXEL_4)
fun SignUpQuestionsScreen() {

    val navigator = localNavigator.current
    val context = LocalContext.current
    val isLoadingState = localLoadingStatus.current

    // The initializer runs only when the current ViewModelStoreOwner has no instance yet, so
    // recompositions reuse one view model wired to the repository from AppApplication.di.
    val factory = viewModelFactory {
        initializer {
            SignUpQuestionsViewModel(AppApplication.di.registerRepo())
        }
    }

    val viewModel: SignUpQuestionsViewModel = viewModel(factory = factory)
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes on return, so these values are current only while the screen is visible.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val signUpStatus by viewModel.signUpStatus.collectAsStateWithLifecycle()

    val yearsLivedInTheUsaState by viewModel.yearsLivedInTheUsaState.collectAsStateWithLifecycle()
    val languageOfChoiceAtHomeState by viewModel.languageOfChoiceAtHomeState.collectAsStateWithLifecycle()
    val preferredCultureState by viewModel.preferredCultureState.collectAsStateWithLifecycle()
    val languageOfChoiceInSocialMediaState by viewModel.languageOfChoiceInSocialMediaState.collectAsStateWithLifecycle()

    // Keyed on signUpStatus, the effect restarts on each change, and only a true value logs the
    // event and navigates; a false value does nothing.
    LaunchedEffect(signUpStatus) {
        if (signUpStatus) {
            logSingularEvent("SignUp")
            isLoadingState.value = false
            navigator.navigateTo(Routes.Splash.route)
        }
    }

    // The constant key makes this run once each time the screen enters composition: it records the
    // screen name and clears the loading flag so the form starts usable.
    LaunchedEffect(key1 = "init") {
        UserEventMapper.newScreenMap("RegisterThreeScreen")
        isLoadingState.value = false
    }

    Box(contentAlignment = Alignment.TopStart) {
        // Wrapping each state in a lambda defers the read until Content's children call it, so
        // they see the latest collected value.
        Content(
            { yearsLivedInTheUsaState },
            { languageOfChoiceAtHomeState },
            { preferredCultureState },
            { languageOfChoiceInSocialMediaState },
            viewModel::signUp,
            viewModel::validateInputs,
            navigator
        )

        // The lambdas give the message, the dismiss action and the visibility test; dismissing
        // writes OK back into the view model's flow, which hides the popup on the next
        // recomposition.
        ErrorPopup(
            { operationStatus.getFallbackMessage(context.resources) },
            { viewModel.operationStatus.value = OperationStatus.OK },
            { operationStatus != OperationStatus.OK })
    }

}

/**
 * Stateless layout: validateInputs takes a callback that receives whether the answers passed, plus
 * a mapper that turns each SignupQuestionsErrors value into display text.
 */
@Composable
private fun Content(
    yearsLivedInTheUsaState: () -> QuestionState,
    languageOfChoiceAtHomeState: () -> QuestionState,
    preferredCultureState: () -> QuestionState,
    languageOfChoiceInSocialMediaState: () -> QuestionState,
    signUp: () -> Unit,
    validateInputs: ((Boolean) -> Unit, (SignupQuestionsErrors) -> String) -> Unit,
    navigator: AppNavigator
) {

    val context = LocalContext.current
    val isLoadingState = localLoadingStatus.current
    val scrollState = rememberScrollState()
    val windowInfo = localWindowInfo.current
    // Caps the logo height between a third and a half of the screen height; a screenHeight of 900
    // gives a range of 300 to 450.
    val minSpacerHeight = windowInfo.screenHeight / 3
    val maxSpacerHeight = windowInfo.screenHeight / 2

    // The background comes before the insets padding, so the gradient fills the area behind the
    // system bars and keyboard. The union of systemBars and ime keeps the content above the
    // keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(
                Brush.verticalGradient(colorBackground)
            )
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        BaseHeader(
            {
                // The tap is logged before navigateBack, so the event is recorded while this
                // screen is still current.
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            },
            stringResource(id = R.string.backbutton_register).uppercase(),
            Modifier.padding(20.dp)
        )

        Column(
            Modifier
                .widthIn(max = 360.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.weight(1f))
            LogoTitle(
                Modifier
                    .fillMaxWidth()
                    .heightIn(minSpacerHeight, maxSpacerHeight),
                colorPrimaryVariant,
                hideSubtitle = true,
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(20.dp))

            // The selector reports the chosen value first and its index second, while
            // onStateChange takes the index first; the lambda reorders them.
            SignUpQuestionsButtonWithSelectDialog(
                stringResource(id = R.string.years_usaTitle),
                { yearsLivedInTheUsaState().label },
                { value, index -> yearsLivedInTheUsaState().onStateChange(index, value) },
                { getQuestions(1, context.resources) },
                { yearsLivedInTheUsaState().errorMessage })

            SignUpQuestionsButtonWithSelectDialog(
                stringResource(id = R.string.language_homeTitle),
                { languageOfChoiceAtHomeState().label },
                { value, index -> languageOfChoiceAtHomeState().onStateChange(index, value) },
                { getQuestions(2, context.resources) },
                { languageOfChoiceAtHomeState().errorMessage })

            SignUpQuestionsButtonWithSelectDialog(
                stringResource(id = R.string.cultural_idTitle),
                { preferredCultureState().label },
                { value, index -> preferredCultureState().onStateChange(index, value) },
                { getQuestions(3, context.resources) },
                { preferredCultureState().errorMessage })

            SignUpQuestionsButtonWithSelectDialog(
                stringResource(id = R.string.media_habitsTitle),
                { languageOfChoiceInSocialMediaState().label },
                { value, index -> languageOfChoiceInSocialMediaState().onStateChange(index, value) },
                { getQuestions(4, context.resources) },
                { languageOfChoiceInSocialMediaState().errorMessage })



            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(20.dp))

            // The loading flag is raised before validation. A failed check lowers it in the
            // callback; on success it stays raised until the signUpStatus effect clears it.
            BaseButton(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth(),
                onClick = {
                    UserEventMapper.newActionLog(context, "Register", "Button")
                    isLoadingState.value = true
                    validateInputs({ canProceed ->
                        if (canProceed) signUp() else isLoadingState.value = false
                    }, { error ->
                        when (error) {
                            // The when has no else, so these branches must cover every
                            // SignupQuestionsErrors value. Each one maps to the same "select an
                            // option" string.
                            SignupQuestionsErrors.YEARS_USA_ERROR -> context.getString(R.string.dialog_select_option)
                            SignupQuestionsErrors.LANGUAGE_HOME_ERROR -> context.getString(R.string.dialog_select_option)
                            SignupQuestionsErrors.CULTURAL_ID_ERROR -> context.getString(R.string.dialog_select_option)
                            SignupQuestionsErrors.MEDIA_HABITS_ERROR -> context.getString(R.string.dialog_select_option)
                        }
                    })
                },

                ) { Text(text = stringResource(R.string.button_register)) }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Question numbers 1 to 3 each return four options. Any other number, including 4, falls to the
 * last branch and returns the five media-habits options, so getQuestions(4) and getQuestions(0)
 * give the same list.
 */
private fun getQuestions(question: Int, resources: Resources): List<String>{
    return if (question == 1) {
        listOf(
            resources.getString(R.string.years_usaQuestOne),
            resources.getString(R.string.years_usaQuestTwo),
            resources.getString(R.string.years_usaQuestThree),
            resources.getString(R.string.years_usaQuestFour))
    } else if (question == 2) {
        listOf(
            resources.getString(R.string.language_homeQuestOne),
            resources.getString(R.string.language_homeQuestTwo),
            resources.getString(R.string.language_homeQuestThree),
            resources.getString(R.string.language_homeQuestFour))
    } else if (question == 3) {
        listOf(
            resources.getString(R.string.cultural_idQuestOne),
            resources.getString(R.string.cultural_idQuestTwo),
            resources.getString(R.string.cultural_idQuestThree),
            resources.getString(R.string.cultural_idQuestFour))
    } else {
        listOf(
            resources.getString(R.string.media_habitsQuestOne),
            resources.getString(R.string.media_habitsQuestTwo),
            resources.getString(R.string.media_habitsQuestThree),
            resources.getString(R.string.media_habitsQuestFour),
            resources.getString(R.string.media_habitsQuestFive))
    }
}

/**
 * Wraps the full screen in AppThemePreview, so the preview renders it under the app theme.
 */
@Preview
@Composable
fun SignUpQuestionsPreview() {
    AppThemePreview {
        SignUpQuestionsScreen()
    }
}
