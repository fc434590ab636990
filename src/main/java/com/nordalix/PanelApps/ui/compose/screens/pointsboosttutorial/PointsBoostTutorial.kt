/*
 * Runs the points-boost tutorial: the view model exposes step progress, the current page and the
 * daily streak state as flows, which the screen collects and hands to Content as lambdas. Content
 * fades between the step view and the finish view. Accepting on the finish view requests
 * microphone permission, and only a grant persists true, schedules a repeating notification and
 * navigates Home. Declining persists false and navigates back. Any status other than OK shows an
 * error popup, and dismissing it resets the status.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views.FinishTutorial
import com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views.TutorialSteps
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.notificationsutils.scheduleNotification
import com.nordalix.PanelApps.utils.notificationsutils.receivers.DailyStreakNotificationReceiver
import java.util.Calendar

@Composable
fun PointsBoostTutorialScreen() {
    // The initializer runs only when no model exists yet for this owner, so the repository is
    // fetched from AppApplication.di once and recompositions reuse the same model.
    val model = viewModel(
        initializer = {
            PointsBoostTutorialViewModel(
                AppApplication.di.userRepo()
            )
        }
    )
    val navigator = localNavigator.current
    val context = LocalContext.current
    val isLoadingState = localLoadingStatus.current

    val operationStatus by model.operationStatus.collectAsStateWithLifecycle()
    val dailyStreakState by model.dailyStreakState.collectAsStateWithLifecycle()
    val stepCount by model.stepCount.collectAsStateWithLifecycle()
    val maxSteps by model.maxSteps.collectAsStateWithLifecycle()
    val currentPage by model.currentPage.collectAsStateWithLifecycle()

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                // The loading flag is cleared inside the persist callback, and scheduling and
                // navigation also run there, so they never run before the callback does.
                isLoadingState.value = true
                model.persistParticipationChoice(true) {
                    isLoadingState.value = false

                    // Schedule daily streak notification
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 15)
                    }

                    context.scheduleNotification(
                        300,
                        DailyStreakNotificationReceiver::class.java,
                        calendar,
                        repeatingAlarm = true
                    )

                    // Called with Behavior.ReplacePrevious rather than a plain navigation to Home.
                    navigator.navigateTo(Routes.Home.route, Behavior.ReplacePrevious)
                }
            }
        }
    )

    Box {
        // State is passed as lambdas, so the values are read inside Content rather than here.
        Content(
            dailyStreakState = { dailyStreakState },
            currentPage = { currentPage },
            currentStep = { stepCount },
            maxSteps = { maxSteps },
            moveForward = model::moveForward,
            persistParticipationChoice = { choice ->
                if (choice) launcher.launch(Permission.MICROPHONE.identifier)
                else {
                    // A refusal persists false directly, without asking for any permission.
                    model.persistParticipationChoice(false) {
                        navigator.navigateBack()
                    }
                }
            },
        )

        // Visible whenever the status is not OK; writing OK back into the model's flow on dismiss
        // is what hides it.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, context.resources) },
            onDismiss = {
                model.operationStatus.value = OperationStatus.OK
            },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

@Composable
internal fun Content(
    dailyStreakState: () -> DailyStreakState,
    currentPage: () -> TutorialPage,
    currentStep: () -> Float,
    maxSteps: () -> Float,
    moveForward: () -> Unit,
    persistParticipationChoice: (Boolean) -> Unit,
) {
    // Keyed on the current page: a page change fades the new view in and the old one out together,
    // each over 500 ms.
    AnimatedContent(
        targetState = currentPage(),
        label = "size transform",
        transitionSpec = {
            fadeIn(animationSpec = tween(500)) togetherWith
                    fadeOut(animationSpec = tween(500))
        }
    ) {
        // Any page other than Steps shows the finish view.
        if (it == TutorialPage.Steps)
            TutorialSteps(
                currentStep = currentStep,
                maxSteps = maxSteps,
                dailyStreakState = dailyStreakState,
                onClick = { moveForward() }
            )
        else FinishTutorial(
            reward = { dailyStreakState().reward },
            onClick = { persistParticipationChoice(true) },
            onDismiss = { persistParticipationChoice(false) }
        )
    }
}

@Preview
@Composable
fun PointsBoostTutorialScreenPreview() = AppThemePreview {
    // Renders the real screen, so the preview builds the view model through AppApplication.di like
    // the running app.
    PointsBoostTutorialScreen()
}
