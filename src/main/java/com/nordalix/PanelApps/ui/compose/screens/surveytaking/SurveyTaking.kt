/*
 * Builds the survey-taking screen, which shows a header bar with the survey id, a copy button and
 * an exit button above a web view that loads the survey address. SurveyTakingScreen gets a
 * SurveyTakingViewModel, collects its operation status and survey state, and passes the id, the
 * address and the view model's page-finished callback down to the stateless Content. An error
 * popup sits over the content and shows whenever the status is anything but OK. Dismissing the
 * popup writes OK back into the view model, which hides it again. Because Content holds no state
 * of its own, the preview can render it from fixed values.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.getFallbackMessage
import com.nordalix.PanelApps.ui.compose.screens.surveytaking.components.WebView
import com.nordalix.PanelApps.ui.compose.theme.Blue300
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.Teal
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus

@Composable
fun SurveyTakingScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    // The factory runs only when this owner has no SurveyTakingViewModel yet, so the repository
    // lookup happens once per owner and not on every recomposition.
    val viewModel: SurveyTakingViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                SurveyTakingViewModel(AppApplication.di.userRepo())
            }
        }
    )
    // Both flows are collected only while the lifecycle is at least STARTED. Until the view model
    // emits, the screen renders from the flows' current values.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val stateSurvey by viewModel.surveyTakingState.collectAsStateWithLifecycle()
    // Log the screen view for the current panelist
    LaunchedEffect("init") {
        val panelistId = AppApplication.sp.get("panelistId")
        // The constant key makes this effect run once when the screen enters composition and not
        // on later recompositions. An empty stored panelist id skips the screen event entirely.
        if (panelistId.isNotEmpty()) {
            UserEventMapper.newScreenMap("WebViewScreen", panelistId)
        }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Content(
            surveyId = stateSurvey.surveyId,
            url = stateSurvey.url,
            onPageFinished = viewModel::onPageFinished,
            navigator = navigator
        )
        // The popup gets lambdas, so the message and visibility are read when the popup evaluates
        // them. Setting the status to OK in onDismiss makes isVisible false on the next
        // recomposition, which closes the popup.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, context.resources) },
            onDismiss = { viewModel.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

@Composable
private fun Content(
    surveyId: String,
    url: String,
    isPreview: Boolean = false,
    onPageFinished: (String) -> Unit = {},
    navigator: com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
) {
    val context = LocalContext.current
    // Only navigation-bar and IME insets are applied here, so the open keyboard shrinks the column
    // instead of covering the bottom of the web view. Status-bar and cutout insets are left to the
    // header row.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors = ColorBackground))
            .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background is applied before the status-bar and cutout inset padding, so the blue
        // fills the area behind the status bar while the row's content is pushed below it.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .heightIn(min = 45.dp)
                .background(Blue300)
                .windowInsetsPadding(WindowInsets.statusBars.union(WindowInsets.displayCutout))
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.text_survey, surveyId),
                color = Gray900,
                fontSize = AppDimens.fontSizes.XS,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight.Bold
            )
            // Copies only the survey id to the clipboard as plain text with the label "Clip", then
            // confirms with a short toast.
            IconButton(
                onClick = {
                    val clipboardManager: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("Clip", surveyId)
                    clipboardManager.setPrimaryClip(clip)
                    Toast.makeText(
                        context, context.getString(R.string.text_copy),
                        Toast.LENGTH_SHORT
                    ).show()
                },
                modifier = Modifier.height(24.dp)
            ) {
                SurveyTakingIcon()
            }
            // The weighted spacer takes all the free width, which pushes the exit label to the
            // right end of the row.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.button_exit).uppercase(),
                modifier = Modifier
                    .background(color = Teal, shape = RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 2.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            UserEventMapper.newActionLog(context, actionName = "Back", type = "Button")
                            navigator.navigateBack()
                        }
                    ),
                color = Color.White,
                fontSize = AppDimens.fontSizes.XXXS,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight.Light
            )
        }
        // The web view is only shown once a URL is available
        if (url.isNotEmpty()) {
            // weight(1f) gives the web view all the height left below the header. The preview flag
            // is passed by position as the third argument.
            WebView(
                surveyId = surveyId,
                url = url,
                isPreview,
                onPageFinished = onPageFinished,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Renders Content inside the preview theme with a fixed survey id and address, isPreview set to
 * true and a newly created Navigator. It therefore never touches the view model or the
 * application's stored values.
 */
@Composable
fun SurveyTakingScreenPreview() {
    AppThemePreview {
        Content(
            surveyId = "885564",
            url = "https://stackoverflow.com/questions/14752523/how-to-make-a-scroll-listener-for-webview-in-android",
            isPreview = true,
            navigator = com.nordalix.PanelApps.ui.compose.navigation.Navigator()
        )
    }
}
