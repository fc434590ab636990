/*
 * Renders the home screen for a signed-in panelist. HomeScreen builds a HomeViewModel from the
 * user repository, a PermissionsUtil and a callback into the activity, collects its state flows,
 * and passes them to Content as lambdas together with the user's actions. Content lays out the
 * points header, two cards, the survey list or an empty state, a loading overlay and the daily
 * streak button, and runs pull-to-refresh behind a flag that clears after two seconds. HomeScreen
 * stacks the first queued overlay popup and an error popup on top of this layout. The preview
 * calls Content with fixed sample data, because HomeScreen needs a MainComposeActivity host.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.BottomNavBar
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakButton
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.cards.CardDailyStreakTutorial
import com.nordalix.PanelApps.ui.compose.components.cards.CardEnablePermissions
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState
import com.nordalix.PanelApps.ui.compose.components.overlays.LoadingOverlay
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.home.components.NoSurveysAvailable
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.NavigateToSplash
import com.nordalix.PanelApps.ui.compose.screens.home.components.PointsProgressInfo
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItem
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItemState
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.PermissionsUtil
import com.nordalix.PanelApps.utils.extensions.activity.enableLocationRequest
import com.nordalix.PanelApps.utils.extensions.activity.isGpsOffWithLocationPermission
import com.nordalix.PanelApps.utils.extensions.activity.startLocationIfPermissionGranted
import com.nordalix.PanelApps.utils.extensions.activity.cancelLateNotification
import com.nordalix.PanelApps.utils.navigateUserToPermissionsSettings
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Entry composable for the Home route; its actions lean on MainComposeActivity extensions, so it
 * can only be hosted by that activity.
 */
@Composable
fun HomeScreen() {

    val navigator = LocalNavigator.current
    // This cast throws ClassCastException when the screen is composed under any other context,
    // such as a preview; HomePreviewContent exists for that reason.
    val context = LocalContext.current as MainComposeActivity
    // A shared mutable loading flag from a composition local; the panelistId effect below clears
    // it on first composition and again on each id change.
    val isLoadingState = LocalLoadingStatus.current

    // ViewModel
    val viewModel: HomeViewModel = viewModel(
        factory = viewModelFactory {
            // The initializer runs only when the current ViewModelStoreOwner has no HomeViewModel
            // yet, so later recompositions reuse the existing instance and its state.
            initializer {
                // The third argument hands the activity's monitorNotifyPermissionsUpdated to the
                // view model as a plain callback, so the view model can run it later.
                HomeViewModel(
                    AppApplication.di.userRepo(),
                    PermissionsUtil(context),
                    { context.monitorNotifyPermissionsUpdated() }
                )
            }
        }
    )

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and keeps
    // the last value, so each read below returns the most recent emission.
    val panelistId by viewModel.panelistId.collectAsStateWithLifecycle()
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    // Acts as a queue: only its first element is shown, and removeOverlay on dismiss lets the next
    // one appear.
    val pendingInteractiveOverlays by viewModel.pendingInteractiveOverlays.collectAsStateWithLifecycle()
    val userInfo by viewModel.userInfo.collectAsStateWithLifecycle()
    val surveysListState by viewModel.surveysListState.collectAsStateWithLifecycle()
    val cardsState by viewModel.cardsState.collectAsStateWithLifecycle()
    val dailyStreakState by viewModel.dailyStreakState.collectAsStateWithLifecycle()

    // The launcher is registered on every composition, not only when it is needed; a grant re-runs
    // the permission monitor, and a denial sends the user to system settings with a counter key.
    val pnPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            context.monitorNotifyPermissionsUpdated()
        } else {
            // Send the user to that screen to enable notification permissions
            navigateUserToPermissionsSettings(
                context,
                Permission.POST_NOTIFICATIONS.identifier,
                "rejected_notification_permission_count"
            )
        }
    }

    // A constant key makes this run once each time Home enters composition, and not on
    // recomposition. It clears the login, register and redemption repositories, cancels the late
    // notification, re-checks notification permission and loads user data.
    LaunchedEffect("init") {
        AppApplication.di.clearLoginRepo()
        AppApplication.di.clearRegisterRepo()
        AppApplication.di.clearRedemptionRepo()

        context.cancelLateNotification()

        context.monitorNotifyPermissionsUpdated()

        // When this changes the exposed panelistId, the effect keyed on panelistId below runs
        // again.
        viewModel.fetchUserData()

    }

    // Runs on first composition and on every id change. An id of 0 counts as no user loaded, so
    // the screen log, location start and GPS check are skipped: an initial 0 followed by 42 runs
    // twice, and only the second run does this work.
    LaunchedEffect(panelistId) {
        isLoadingState.value = false

        if (panelistId != 0) {
            UserEventMapper.newScreenMap("SurveyScreen", "$panelistId")
            context.startLocationIfPermissionGranted()
            // Queues EnableGps when isGpsOffWithLocationPermission is true; HomePopups shows it
            // once every overlay ahead of it has been dismissed.
            if (context.isGpsOffWithLocationPermission()) viewModel.addOverlay(InteractiveOverlay.EnableGps)
        }
    }

    // Later children of this Box draw over earlier ones, so ErrorPopup sits above HomePopups,
    // which sits above the content.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        BottomNavBar(
            navigator,
            Routes.Home,
        ) {
            // Guards against opening several surveys from repeated taps
            val isOpeningSurvey = remember { mutableStateOf(false) }

            // Each value is wrapped in a lambda, so a read happens where the lambda is invoked;
            // several of those calls are inside child lambdas rather than in Content's own body.
            Content(
                userInfo = { userInfo },
                surveysList = { surveysListState },
                cardsState = { cardsState },
                dailyStreakState = { dailyStreakState },
                boostPercentage = BonusPercentageProvider,
                // Either answer drops the card for good; accepting also opens Permissions &
                // Incentives.
                cardEnablePermissionsAction = EnablePermissionsResultHandler(viewModel, context, navigator),
                dailyStreakButtonAction = { goToProfileScreen(context, navigator) },
                // Stores the survey id and opens SurveyTaking; the flag stays set until Home is
                // composed again, so repeated taps open one survey.
                onListItemClick = SurveyItemClickHandler(context, viewModel, isOpeningSurvey, navigator),
                refreshUserData = { viewModel.fetchUserData() },
                navigator = navigator
            )
        }

        // HomePopups gets only the head of the overlay queue, or null when the queue is empty.
        HomePopups(
            type = { pendingInteractiveOverlays.firstOrNull() },
            goToProfileScreen = { goToProfileScreen(context, navigator) },
            openNotificationPermissionSettings = { requestPostNotificationPermission(context, pnPermissionLauncher) },
            openLocationSourceSettings = { context.enableLocationRequest() },
            onDismiss = { overlayAction ->
                viewModel.removeOverlay(overlayAction)
            }
        )

        // Handle ErrorPopup, shown while the operation status is not OK
        ErrorPopup(
            { getFallbackMessage(operationStatus, context.resources) },
            {
                // Dismissing an UNAUTHORIZED error logs the user out and goes to the splash screen
                // once logout calls back; any other status is reset to OK.
                when (operationStatus) {
                    OperationStatus.UNAUTHORIZED -> {
                        // Execute your post-logout navigation code here
                        viewModel.logout {
                            NavigateToSplash(context, navigator).invoke()
                        }
                    }
                    else -> {
                        // Writing OK hides the popup on the next recomposition, because the
                        // visibility lambda below shows it only while the status is not OK.
                        viewModel.operationStatus.value = OperationStatus.OK
                    }
                }
            },
            { operationStatus != OperationStatus.OK }
        )
    }
}

/**
 * Holds no view model; all data arrives as lambdas and all actions as callbacks, so the preview
 * can drive it. Its only own state is the refresh flag and the list's scroll state.
 */
@Composable
private fun Content(
    userInfo: () -> UserInfoState,
    surveysList: () -> SurveyListState,
    cardsState: () -> CardsState,
    dailyStreakState: () -> DailyStreakState,
    boostPercentage: () -> String,
    cardEnablePermissionsAction: (Boolean) -> Unit,
    dailyStreakButtonAction: () -> Unit,
    onListItemClick: (SurveyItemState) -> Unit,
    refreshUserData: () -> Unit,
    navigator: AppNavigator
) {

    val context = LocalContext.current

    val windowInfo = LocalWindowInfo.current

    // Set by either refresh path and cleared only by the timed effect below, not when loading
    // finishes; while it is set, further refreshes and survey taps are ignored.
    var isRefreshing by remember { mutableStateOf(false) }

    val lazyListState = rememberLazyListState()

    // The callback logs a refresh action on every trigger, but it calls refreshUserData only when
    // no refresh is in progress.
    val nestedScrollConnection = rememberNestedConnection(lazyListState) {
        Timber.d("refreshData")

        UserEventMapper.newActionLog(context, "Reload Refresh", "Button")
        if (!isRefreshing) {
            isRefreshing = true
            refreshUserData()
        }
    }

    // Reset refreshing state after 2 seconds
    LaunchedEffect(key1 = "reset $isRefreshing") {
        // The key contains isRefreshing, so the effect restarts whenever the flag flips. Setting
        // it to true at 0 ms clears it at 2000 ms whether or not the fetch has finished; the
        // restart that follows the false key does nothing.
        if (isRefreshing) {
            delay(2000)
            isRefreshing = false
        }
    }

    // Fills the screen with the background gradient and pads for the system bars and the keyboard
    // together, so content stays clear of the IME.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(ColorBackground)
            )
            .windowInsetsPadding(
                WindowInsets.systemBars.union(WindowInsets.ime)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {

        PointsProgressInfo(
            userInfo,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
        )

        // weight(1f) gives this area all the height left over after the header and the streak
        // button; clipToBounds keeps the fading list and the overlay inside it.
        Box(
            modifier = Modifier
                .weight(1f)
                .clipToBounds(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {

                // Both cards stay hidden while surveys are loading, so they appear at the same
                // moment as the list or the empty state.
                CardDailyStreakTutorial(
                    isVisible = {
                        cardsState().cardsList.contains(CardType.DAILY_STREAK_TUTORIAL)
                                && surveysList().loadingStatus != FetchSurveyStatus.LOADING
                    },
                    amount = { dailyStreakState().reward },
                    windowType = { windowInfo.screenWidthInfo },
                    onClick = { navigator.navigateTo(Routes.PointsBoostTutorial.route) },
                    modifier = Modifier.padding(horizontal = 20.dp)
                )

                CardEnablePermissions(
                    isVisible = {
                        cardsState().cardsList.contains(CardType.ENABLE_PERMISSIONS)
                                && surveysList().loadingStatus != FetchSurveyStatus.LOADING
                    },
                    windowType = { windowInfo.screenWidthInfo },
                    boostPercentage = boostPercentage,
                    onClick = { cardEnablePermissionsAction(true) },
                    onDismiss = { cardEnablePermissionsAction(false) },
                    modifier = Modifier.padding(horizontal = 20.dp)
                )

                // Between them, the two AnimatedVisibility blocks cover LOADED and NOT_LOADED;
                // during LOADING both fade out and the overlay covers the area.
                AnimatedVisibility(
                    visible = surveysList().loadingStatus == FetchSurveyStatus.LOADED,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Show surveys list when surveys are loaded
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .nestedScroll(nestedScrollConnection)
                            .padding(horizontal = 20.dp),
                        state = lazyListState
                    ) {
                        // Taps are ignored while isRefreshing is set, so a survey cannot be opened
                        // from a list that is about to be replaced.
                        items(surveysList().surveys) { survey ->
                            SurveyItem(
                                survey,
                                onClick = { if (!isRefreshing) onListItemClick(survey) }
                            )
                        }
                    }
                }

                AnimatedVisibility(
                    visible = surveysList().loadingStatus == FetchSurveyStatus.NOT_LOADED,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Show a message when no surveys are available
                    NoSurveysAvailable(
                        onRefresh = {
                            Timber.d("refreshData")

                            UserEventMapper.newActionLog(context, "Reload Refresh", "Button")
                            if (!isRefreshing) {
                                // This repeats the pull-to-refresh callback: a log on every tap,
                                // and a refresh only when none is in progress; the two paths share
                                // the same flag.
                                isRefreshing = true
                                refreshUserData()
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }

            }

            // Drawn after the Column inside the Box, so it covers the cards and the list during a
            // manual refresh or while surveys are loading.
            LoadingOverlay(
                alpha = 0f,
                isLoading = { isRefreshing || surveysList().loadingStatus == FetchSurveyStatus.LOADING }
            )

        }

        // Placed after the weighted Box, so it stays at the bottom of the column; it shows only
        // when cardsState contains DAILY_STREAK_BUTTON.
        DailyStreakButton(
            dailyStreakState = dailyStreakState,
            isVisible = { cardsState().cardsList.contains(CardType.DAILY_STREAK_BUTTON) },
            windowType = { windowInfo.screenWidthInfo },
            onClick = dailyStreakButtonAction,
            modifier = Modifier
                // outer padding
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 10.dp,
                )
        )

    }
}

/**
 * In interactive mode the preview goes LOADED, then LOADING, then LOADED again after 2000 ms,
 * which shows the overlay and the list fade.
 */
@Preview(showBackground = true)
@Composable
fun HomeScreenPreview() {

    val navigator = Navigator()
    // Starts at LOADED so the static render shows the survey list.
    var loadingStatus by remember { mutableStateOf(FetchSurveyStatus.LOADED) }

    LaunchedEffect("test") {
        loadingStatus = FetchSurveyStatus.LOADING
        delay(2000)
        loadingStatus = FetchSurveyStatus.LOADED
    }

    AppThemePreview {
        BottomNavBar(
            navigator,
            Routes.Home,
        ) {
            HomePreviewContent(
                navigator = navigator,
                loadingStatus = loadingStatus
            )
        }
    }
}

/**
 * Home's content with sample data, for the preview (HomeScreen itself needs MainComposeActivity).
 */
@Composable
fun HomePreviewContent(navigator: AppNavigator, loadingStatus: FetchSurveyStatus) {
    // The action callbacks do nothing. The card list holds only the tutorial card, so the
    // permission card and the streak button stay hidden; the second survey has no bonus
    // percentage, which shows both item variants.
    Content(
        userInfo = { UserInfoState("Ana", "1200", "2000") },
        surveysList = {
            SurveyListState(
                surveysList = listOf(
                    SurveyItemState(id = 885564, incentive = "150", loi = "10", bonusPercentage = "20"),
                    SurveyItemState(id = 885565, incentive = "50", loi = "5"),
                ),
                status = loadingStatus
            )
        },
        cardsState = { CardsState(listOf(CardType.DAILY_STREAK_TUTORIAL)) },
        dailyStreakState = { DailyStreakState(reward = "100") },
        boostPercentage = { "20" },
        cardEnablePermissionsAction = {},
        dailyStreakButtonAction = {},
        onListItemClick = {},
        refreshUserData = {},
        navigator = navigator
    )
}
