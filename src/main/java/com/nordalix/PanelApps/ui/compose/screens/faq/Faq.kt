/*
 * Builds the FAQ help screen. FaqScreen gets a FaqViewModel through a factory fed with the user
 * repository from AppApplication.di, collects its topics and operation status as state and hands
 * the topics to Content. Content keeps the search query locally, filters the topics with it and
 * draws them with FaqTopics under a header, an illustration and a search field. Tapping a question
 * passes it to the view model's saveQuestionItem together with a callback that opens the FAQ
 * detail route. An error popup is drawn over everything while the status is not OK, and dismissing
 * it sets the status back to OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.faq

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.buttons.ContactUsButton
import com.nordalix.PanelApps.ui.compose.components.inputs.SearchInput
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus

@Composable
fun FaqScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current


    // The factory object is rebuilt on every recomposition, but viewModel() only uses it when no
    // FaqViewModel exists yet for the current owner, so the repository is fetched just at first
    // creation.
    val factory =
        viewModelFactory {
            initializer {
                FaqViewModel(
                    AppApplication.di.userRepo(),
                )
            }
        }
    val viewModel: FaqViewModel = viewModel(factory = factory)

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops receiving updates in the background and gets the latest values when it returns.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val topics by viewModel.topics.collectAsStateWithLifecycle()

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Navigation happens inside the callback handed to saveQuestionItem, not right after the
        // call, so the view model decides when the detail route is opened.
        Content(topics, { selectedQuestion->
            viewModel.saveQuestionItem(selectedQuestion) {
                navigator.navigateTo(Routes.FaqDetail.route)
            }
        }, navigator)

        // Being the later child of the Box, the popup is drawn on top of Content. Its message and
        // visibility lambdas read the collected status, while onDismiss writes OK straight into
        // the view model's operationStatus, which hides the popup again.
        ErrorPopup (
            message = {
                getFallbackMessage(operationStatus, context.resources)
            },
            onDismiss = {
                viewModel.operationStatus.value = OperationStatus.OK
            },
            isVisible = {
                operationStatus != OperationStatus.OK
            }
        )
    }
}

@Composable
private fun Content(faqTopics: List<FaqTopicState>, onTopicQuestionClicked:(QuestionState)->Unit, navigator:AppNavigator) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scrollState = rememberScrollState()
    val windowInfo = LocalWindowInfo.current
    // Held with remember, so the query survives recomposition but is reset when the screen leaves
    // composition or the activity is recreated. While it is empty, the full topic list is shown
    // unfiltered.
    var query by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(Brush.verticalGradient(colors = colorBackground))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Back logs a "Back" button action and hides the keyboard before leaving, so the keyboard
        // does not stay open over the previous screen.
        BaseHeader(
            onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                keyboardController?.hide()
                navigator.navigateBack()
            },
            title = stringResource(R.string.button_help),
            modifier = Modifier
                .padding(20.dp)
        )

        Row(
            modifier = Modifier
                .widthIn(max = 620.dp)
                .padding(end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {

            // weight(1f) gives the text whatever row width is left after the 150 dp tall image.
            Text(
                text = stringResource(R.string.title_faq_squid),
                color = gray300,
                fontSize = AppDimens.fontSizes.XS,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .padding(20.dp)
                    .weight(1f)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_squid),
                contentDescription = null,
                modifier = Modifier.height(150.dp)
            )
        }

        // Side padding depends on screen width: at 800 dp or less it is 20 dp, and from 801 dp on
        // it is 0 dp, where the 620 dp width cap already keeps the field away from the edges.
        SearchInput(
            query = { query },
            onQueryChange = { query = it },
            modifier = Modifier
                .widthIn(max = 620.dp)
                .padding(horizontal = if (windowInfo.screenWidth <= 800.dp) 20.dp else 0.dp, vertical = 20.dp),
        )

        // A query keeps the questions that contain it (ignoring case), and the topics that still
        // hold one.
        FaqTopics(
            if (query.isEmpty()) faqTopics else faqTopics
                .map { topic -> topic.copy(questions = topic.questions.filter { it.question.contains(query, ignoreCase = true) }) }
                .filter { it.questions.isNotEmpty() },
            onTopicQuestionClicked,
            modifier = Modifier
                .widthIn(max = 620.dp)
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = if (windowInfo.screenWidth <= 800.dp) 20.dp else 0.dp)
        )

        // This row uses the same 620 dp cap and width-based padding as the search field, so the
        // contact button lines up with the field and the list above it.
        Row (
            modifier = Modifier
                .widthIn(max = 620.dp)
                .padding(horizontal = if (windowInfo.screenWidth <= 800.dp) 20.dp else 0.dp, vertical = 20.dp),
        ) {
            ContactUsButton()
        }
    }
}

/**
 * The preview composes the full FaqScreen, so it creates the real view model through
 * AppApplication.di rather than using sample topics.
 */
@Preview
@Composable
fun FaqScreenPreview() {
    AppThemePreview {
        FaqScreen()
    }
}
