/*
 * Renders the reward redemption start screen: a points card with progress toward 2000 points, a
 * redeem button that unlocks at that threshold, the list of redemption options, and up to two
 * completed survey logs with a modal for the rest. RedemptionStartScreen builds the view model,
 * collects its three flows and logs a screen event once a nonzero panelist id arrives. It then
 * wraps Content in the bottom navigation bar and layers an error popup over it, driven by
 * operationStatus. Content needs only a state object and a navigator, so the preview can feed it a
 * default RedemptionStartState without a view model. Dismissing the popup writes
 * OperationStatus.OK back into the view model, which hides the popup.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.BottomNavBar
import com.nordalix.PanelApps.ui.compose.components.OvalBackground
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.UnstyledButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.components.progressbars.LinearProgressbar
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.components.CompleteSurveyLog
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.components.RedemptionOption
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.components.SurveyLogsModal
import com.nordalix.PanelApps.ui.compose.theme.blue200
import com.nordalix.PanelApps.ui.compose.theme.blue300
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.WindowType
import com.nordalix.PanelApps.utils.getRedemptionIcon

@Composable
fun RedemptionStartScreen() {
    val navigator = LocalNavigator.current
    val ctx = LocalContext.current
    // Shared composition-local loading flag; this screen clears it inside the effect below so an
    // indicator left on by the previous screen is turned off.
    val loadingStatus = LocalLoadingStatus.current

    // The factory's initializer runs only when no RedemptionStartViewModel exists yet for the
    // current ViewModelStoreOwner, so recompositions reuse the same instance and repository.
    val viewModel: RedemptionStartViewModel = viewModel(factory = viewModelFactory {
        initializer {
            RedemptionStartViewModel(AppApplication.di.userRepo())
        }
    })

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value, so these three values can lag while the screen is in the
    // background.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val panelistId by viewModel.panelistId.collectAsStateWithLifecycle()

    // The constant "init" key plus panelistId makes the effect rerun whenever the id changes; for
    // example, an id of 0 followed by 123 runs it twice but logs the screen event only on the
    // second run.
    LaunchedEffect("init", panelistId) {
        loadingStatus.value = false
        // A zero id is treated as not yet loaded: the loading flag is still cleared, but no event
        // is recorded for it.
        if (panelistId == 0) {
            return@LaunchedEffect
        }
        //Inicio Rastreamento de Eventos
        UserEventMapper.newScreenMap("RewardOneScreen", panelistId.toString())

    }

    // Children of a Box are stacked in order, so the popup declared after the navigation bar draws
    // on top of the whole screen.
    Box(
        Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        BottomNavBar(navigator, Routes.RedemptionStart) {
            Content(uiState, navigator)
        }
        // The message lambda resolves text through getFallbackMessage with the context's
        // resources, and the popup shows for any status other than OK.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, ctx.resources) },
            onDismiss = { viewModel.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

@Composable
internal fun Content(
    uiState: RedemptionStartState,
    navigator: AppNavigator
) {
    val scrollState = rememberScrollState()
    // The redeem button unlocks at exactly 2000 points: 1999 leaves it disabled, 2000 enables it.
    // The same figure is hard-coded in the label under the progress bar.
    val enabled = uiState.pointsProgress >= 2000
    val windowInfo = LocalWindowInfo.current
    // Plain remember keeps the modal flag across recompositions but not across a configuration
    // change, so a rotation closes the modal.
    var showSurveyLogsModal by remember { mutableStateOf(false) }

    Box(
        Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The gradient and vertical scroll sit on the same Box, so the oval, the card and the
        // lists all scroll together as one page.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(colorBackground)
                )
                .verticalScroll(scrollState),
            contentAlignment = Alignment.TopStart
        ) {
            // The oval has a fixed height of 200dp below the status-bar inset and is drawn first,
            // so the card column that follows is painted over it.
            OvalBackground(
                color = blue300,
                Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .heightIn(min = 200.dp, max = 200.dp)
            )

            // Padding by the union of system bars and the IME keeps the bottom of the list above
            // the navigation bar and the soft keyboard when either is showing.
            Column(
                Modifier
                    .windowInsetsPadding(
                        WindowInsets.systemBars.union(WindowInsets.ime)
                    )
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This Box lets the coin image overlap the card, because both are its children and
                // the image is aligned independently.
                Box(
                    Modifier,
                ) {
                    // Modifier order matters here: outer horizontal and 30dp top padding come
                    // first, so the shadow and white rounded background cover only the inset card
                    // area, and the final 20dp padding spaces the content inside the white
                    // surface.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 30.dp)
                            .shadow(
                                elevation = 10.dp,
                                shape = RoundedCornerShape(50.0f),
                                ambientColor = gray300,
                                spotColor = gray300
                            )
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(50.0f)
                            )
                            .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The row holds at least 82dp, and the weighted column takes all remaining
                        // width minus 20dp of end padding.
                        Row(
                            Modifier.heightIn(min = 82.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(
                                Modifier
                                    .weight(1.0f)
                                    .padding(end = 20.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Limited to one line so a large score stays on a single line at
                                // the extra-large size.
                                Text(
                                    text = uiState.pointsProgress.toString(),
                                    color = gray1000,
                                    fontSize = AppDimens.fontSizes.XXXL,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = poppinsFontFamily,
                                    lineHeight = AppDimens.fontSizes.XXXL,
                                    maxLines = 1
                                )
                                Text(
                                    text = stringResource(R.string.my_pontuation),
                                    color = gray1000,
                                    fontSize = AppDimens.fontSizes.XXS,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = poppinsFontFamily,
                                    lineHeight = AppDimens.fontSizes.XXS + 4
                                )
                            }
                        }

                        Column(
                            Modifier,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.End
                        ) {
                            Text(
                                stringResource(R.string.edittext_reward),
                                color = gray900,
                                fontSize = AppDimens.fontSizes.XXXS,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = poppinsFontFamily,
                                textAlign = TextAlign.Center,
                                lineHeight = AppDimens.fontSizes.XXXS,
                                modifier = Modifier
                                    .background(
                                        Brush.verticalGradient(
                                            colors = listOf(
                                                blue200,
                                                blue200,
                                            )
                                        ), CircleShape
                                    )
                                    .padding(horizontal = 8.dp, vertical = 5.dp)
                            )

                            // The bar receives the raw points count as a float rather than a
                            // fraction; how that value maps onto the bar is decided inside
                            // LinearProgressbar.
                            LinearProgressbar(
                                modifier = Modifier.fillMaxWidth(),
                                animateValue = true,
                                height = 10.dp,
                                progress = uiState.pointsProgress.toFloat(),
                            )

                            Text(
                                "2000",
                                color = gray1000,
                                fontSize = AppDimens.fontSizes.XXS,
                                fontWeight = FontWeight.Normal,
                                fontFamily = poppinsFontFamily,
                                lineHeight = AppDimens.fontSizes.XXS
                            )
                        }

                        // Applying widthIn before fillMaxWidth makes the button fill the card on
                        // narrow screens but stop at 360dp on wide ones. Clicking navigates to the
                        // preferred-method route and only reacts when enabled is true.
                        BaseButton(
                            modifier = Modifier
                                .widthIn(max = 360.dp)
                                .fillMaxWidth(),
                            onClick = {
                                navigator.navigateTo(Routes.RedemptionPreferredMethod.route)
                            },
                            enabled = enabled
                        ) {
                            Text(stringResource(R.string.redeem))
                        }
                    }

                    // Aligned to the top end of the enclosing Box, so the 120dp coin sits partly
                    // in the card's 30dp top gap. Compact-width windows push it 60dp in from the
                    // edge, while wider windows push it only 30dp.
                    Image(
                        painter = painterResource(R.drawable.compose_coin),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(
                                end = if (windowInfo.screenWidthInfo == WindowType.Compact) 60.dp else 30.dp
                            )
                            .size(120.dp)
                            .drawWithContent {
                                drawContent()
                            }
                    )
                }

                Text(
                    stringResource(R.string.dialog_rewards),
                    color = gray900,
                    fontSize = AppDimens.fontSizes.XS,
                    fontWeight = FontWeight.Bold,
                    fontFamily = poppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XS,
                    maxLines = 1,
                    modifier = Modifier.padding(top = 20.dp)
                )

                // The options are handed over as a provider lambda, so the list is read when
                // RedemptionStartOptions invokes it.
                RedemptionStartOptions { uiState.redemptionOptions }

                // The survey report heading and list appear only when at least one log exists;
                // with none, nothing follows the options.
                if (uiState.surveyLogs.isNotEmpty()) {
                    Text(
                        stringResource(R.string.dialog_research_report),
                        color = gray900,
                        fontSize = AppDimens.fontSizes.XS,
                        fontWeight = FontWeight.Bold,
                        fontFamily = poppinsFontFamily,
                        lineHeight = AppDimens.fontSizes.XS,
                        maxLines = 1,
                        modifier = Modifier.padding(top = 20.dp)
                    )

                    // Caps the log list at 620dp so rows do not stretch across tablet-width
                    // windows.
                    Column(
                        Modifier
                            .widthIn(max = 620.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // At most the first two logs are listed; the rest are shown in the modal
                        repeat(minOf(uiState.surveyLogs.size, 2)) { index ->
                            val name = uiState.surveyLogs[index].name
                            val points = uiState.surveyLogs[index].points
                            val completedOn = uiState.surveyLogs[index].completedOn
                            // The first row hides its top connector line so the timeline starts
                            // cleanly at the top.
                            val first = index == 0
                            // Last is measured against the full list size, not the number of rows
                            // shown. With one log, row 0 hides both lines; with two, row 1 hides
                            // its bottom line; with three or more, neither shown row hides its
                            // bottom line.
                            val last = index == uiState.surveyLogs.size.minus(1)
                            CompleteSurveyLog(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 20.dp),
                                name,
                                points,
                                completedOn,
                                hideTopLine = first,
                                hideBottomLine = last
                            )
                        }

                        // The see-more button appears only beyond two logs; for example, three
                        // logs give two rows plus the button that opens the modal.
                        if (uiState.surveyLogs.size > 2) {
                            UnstyledButton(
                                onClick = {
                                    showSurveyLogsModal = true
                                },
                            ) {
                                Text(stringResource(R.string.see_more))
                            }

                        }
                    }
                }
            }
        }
        // The modal is declared outside the scrolling Box so it overlays the whole screen. It
        // reads its visibility through a provider over showSurveyLogsModal and clears that flag on
        // dismiss.
        if (uiState.surveyLogs.isNotEmpty())
            SurveyLogsModal(
                surveyLogs = uiState.surveyLogs,
                visibilityStateProvider = { showSurveyLogsModal },
                onDismiss = { showSurveyLogsModal = false }
            )
    }
}

/**
 * Emits one RedemptionOption per state, in list order, with an icon looked up by the option type's
 * code. It has no layout of its own, so the items land directly in the caller's Column and get its
 * 20dp spacing; an empty list emits nothing.
 */
@Composable
fun RedemptionStartOptions(
    redemptionOptionsProvider: () -> List<RedemptionOptionState>
) {
    redemptionOptionsProvider().forEach { state ->
        RedemptionOption(
            redemptionOptionState = state,
            icon = getRedemptionIcon(state.redemptionType.code)
        )
    }
}

/**
 * The preview renders in both light and dark themes with a fresh Navigator and a default
 * RedemptionStartState, so no view model, repository or event tracking is involved.
 */
@PreviewLightDark
@Composable
fun RedemptionStartScreenPreview() {
    val navigator = Navigator()
    AppThemePreview {
        BottomNavBar(navigator, Routes.RedemptionStart) {
            Content(RedemptionStartState(), navigator)
        }
    }
}
