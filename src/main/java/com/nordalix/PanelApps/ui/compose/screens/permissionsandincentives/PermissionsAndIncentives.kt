package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.data.entities.permission.PermissionSend
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.AvatarWithTitle
import com.nordalix.PanelApps.ui.compose.components.BottomNavBar
import com.nordalix.PanelApps.ui.compose.components.PointsBoostInfo
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.cards.CardDailyStreak
import com.nordalix.PanelApps.ui.compose.components.cards.CardDailyStreakTutorial
import com.nordalix.PanelApps.ui.compose.components.cards.CardPointsBoostDisabled
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoState
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components.GearButton
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components.Permissions
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components.PointsInfo
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.PermissionsUtil
import com.nordalix.PanelApps.utils.extensions.activity.isUsageStatsPermissionGranted
import com.nordalix.PanelApps.utils.extensions.activity.openPermissionsSettings

/**
 * The member's points, daily streak, points boost and the permission toggles that earn points.
 */
@Composable
fun PermissionsAndIncentivesScreen() {

    val navigator = LocalNavigator.current
    val context = LocalContext.current as MainComposeActivity
    val isLoadingState = LocalLoadingStatus.current

    val viewModel: PermissionsAndIncentivesViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                PermissionsAndIncentivesViewModel(
                    AppApplication.di.userRepo(),
                    PermissionsUtil(context)
                )
            }
        }
    )

    val panelistId by viewModel.panelistId.collectAsStateWithLifecycle()
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val pendingInteractiveOverlays by viewModel.pendingInteractiveOverlays.collectAsStateWithLifecycle()
    // Kept as State objects: the providers read them when Content calls them.
    val accountInfoState = viewModel.accountInfoState.collectAsStateWithLifecycle()
    val pointsProgressState = viewModel.pointsProgressState.collectAsStateWithLifecycle()
    val locationToggleState = viewModel.locationToggleState.collectAsStateWithLifecycle()
    val cameraToggleState = viewModel.cameraToggleState.collectAsStateWithLifecycle()
    val microphoneToggleState = viewModel.microphoneToggleState.collectAsStateWithLifecycle()
    val backgroundLocationToggleState = viewModel.backgroundLocationToggleState.collectAsStateWithLifecycle()
    val appUsageToggleState = viewModel.appUsageToggleState.collectAsStateWithLifecycle()
    val cardsState = viewModel.cardsState.collectAsStateWithLifecycle()
    val dailyStreakState = viewModel.dailyStreakState.collectAsStateWithLifecycle()

    // One permission is asked at a time; its answer is rewarded (or the toggle reset) by the view
    // model. A permission the system no longer asks for can only be enabled in the settings.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val permissions = results.map { (permission, granted) ->
            if (!granted && !context.shouldShowRequestPermissionRationale(permission)) {
                viewModel.addOverlay(InteractiveOverlay.KeepPermissionsEnabled)
            }
            toPermissionSend(permission, granted)
        }
        viewModel.handlePermission(permissions, LauncherLoadingReset(isLoadingState))
    }

    LaunchedEffect(panelistId) {
        isLoadingState.value = false
        if (panelistId != 0) {
            UserEventMapper.newScreenMap("ProfileScreen", "$panelistId")
        }
    }

    // On entering and on coming back from the system settings, the permissions are read again:
    // newly granted ones are rewarded and the streak is checked in. A permission whose answer is
    // still being handled is left to that answer (app usage only once it was granted).
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        val requested = viewModel.currentRequestPermission.value
        if (requested.isNotEmpty() &&
            (requested != Permission.APP_USAGE.identifier || context.isUsageStatsPermissionGranted())
        ) return@LifecycleEventEffect
        val permissions = listOf(
            Permission.CAMERA, Permission.LOCATION, Permission.MICROPHONE,
            Permission.BACKGROUND_LOCATION, Permission.APP_USAGE
        ).map { toPermissionSend(it.identifier, PermissionsUtil(context).hasPermission(it.identifier)) }
        viewModel.handlePermission(permissions, NoOp)
    }

    // App usage is granted in the system settings; the change arrives here.
    RegisterAppOpsManagerListener(context) { granted ->
        viewModel.handlePermission(listOf(PermissionSend.appUsage(granted)), SetLoadingFalse(isLoadingState))
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        BottomNavBar(
            navigator,
            Routes.PermissionsAndIncentives,
        ) {
            Content(
                ActivePointsProvider(pointsProgressState),
                { navigator.navigateTo(Routes.PointsGuide.route) },
                AccountInfoStateProvider(accountInfoState),
                LocationToggleStateProvider(locationToggleState),
                CameraToggleStateProvider(cameraToggleState),
                MicrophoneToggleStateProvider(microphoneToggleState),
                BackgroundLocationToggleStateProvider(backgroundLocationToggleState),
                AppUsageToggleStateProvider(appUsageToggleState),
                DailyStreakStateProvider(dailyStreakState),
                CardsStateProvider(cardsState),
                BonusPercentageProvider,
                PermissionRequestHandler(viewModel, context, isLoadingState, launcher),
                ScrollToPermissionsProvider(context),
                ClearScrollToPermissionsFlag(context),
                navigator
            )
        }

        // Only the head of the pending list is shown; dismissing it brings the next one.
        ProfilePopups(
            type = { pendingInteractiveOverlays.firstOrNull() },
            openPermissionsSettings = {
                viewModel.removeOverlay(pendingInteractiveOverlays.firstOrNull())
                context.openPermissionsSettings()
            },
            requestBgLocationPermission = {
                isLoadingState.value = true
                launcher.launch(arrayOf(Permission.BACKGROUND_LOCATION.identifier))
            },
            onDismiss = { viewModel.removeOverlay(it) }
        )

        ErrorPopup(
            { getFallbackMessage(operationStatus, context.resources) },
            {
                when (operationStatus) {
                    OperationStatus.UNAUTHORIZED -> viewModel.logout(NavigateToSplash(context, navigator))
                    else -> viewModel.operationStatus.value = OperationStatus.OK
                }
            },
            { operationStatus != OperationStatus.OK }
        )
    }
}

private fun toPermissionSend(permission: String, granted: Boolean): PermissionSend =
    when (permission) {
        Permission.CAMERA.identifier -> PermissionSend.camera(granted)
        Permission.LOCATION.identifier -> PermissionSend.location(granted)
        Permission.MICROPHONE.identifier -> PermissionSend.microphone(granted)
        Permission.BACKGROUND_LOCATION.identifier -> PermissionSend.bgLocation(granted)
        else -> PermissionSend.appUsage(granted)
    }

@Composable
internal fun Content(
    activePoints: () -> Int,
    onPointsInfoClick: () -> Unit,
    accountInfoState: () -> AccountInfoState,
    locationToggleState: () -> PermissionTogglesState,
    cameraToggleState: () -> PermissionTogglesState,
    microphoneToggleState: () -> PermissionTogglesState,
    backgroundLocationToggleState: () -> PermissionTogglesState,
    appUsageToggleState: () -> PermissionTogglesState,
    dailyStreakState: () -> DailyStreakState,
    cardsState: () -> CardsState,
    bonusPercentage: () -> String,
    onToggleStateChanged: (String) -> Unit,
    scrollToPermissions: () -> Boolean,
    onScrolledToPermissions: () -> Unit,
    navigator: AppNavigator
) {
    val windowInfo = LocalWindowInfo.current
    val scrollState = rememberScrollState()

    // Coming from a "enable permissions" action, the screen scrolls down to the toggles once its
    // height is known.
    LaunchedEffect(scrollState.maxValue) {
        if (scrollState.maxValue > 0 && scrollToPermissions()) {
            scrollState.animateScrollTo(scrollState.maxValue)
            onScrolledToPermissions()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(ColorBackground))
            .windowInsetsPadding(WindowInsets.systemBars)
            .verticalScroll(scrollState)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            GearButton(onClick = { navigator.navigateTo(Routes.Settings.route) })
        }

        AvatarWithTitle { accountInfoState().name }

        PointsInfo(pointsProgress = activePoints, onClick = onPointsInfoClick)

        CardDailyStreak(
            isVisible = { cardsState().cardsList.contains(CardType.DAILY_STREAK_PROGRESS) },
            dailyStreakState = dailyStreakState,
            windowType = { windowInfo.screenWidthInfo },
            onClick = NoOp
        )

        CardDailyStreakTutorial(
            isVisible = { cardsState().cardsList.contains(CardType.DAILY_STREAK_TUTORIAL) },
            amount = { dailyStreakState().reward },
            windowType = { windowInfo.screenWidthInfo },
            onClick = { navigator.navigateTo(Routes.PointsBoostTutorial.route) }
        )

        PointsBoostInfo(
            isVisible = { cardsState().cardsList.contains(CardType.BONUS_ENABLED) },
            isEnabled = true,
            boostPercentage = bonusPercentage
        )

        CardPointsBoostDisabled(
            isVisible = { cardsState().cardsList.contains(CardType.BONUS_DISABLED) },
            boostPercentage = bonusPercentage
        )

        Permissions(
            locationToggleState,
            cameraToggleState,
            microphoneToggleState,
            backgroundLocationToggleState,
            appUsageToggleState,
            onToggleStateChanged
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PermissionsAndIncentivesScreenPreview() {
    val navigator = Navigator()
    AppThemePreview {
        BottomNavBar(
            navigator,
            Routes.PermissionsAndIncentives,
        ) {
            PermissionsAndIncentivesPreviewContent(navigator)
        }
    }
}
