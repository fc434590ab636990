/*
 * Shows the redemption details screen: a points progress ring, an amount picker, payment method
 * fields, an optional payment policy toggle and a redeem button, with a success popup and an error
 * popup on top. RedemptionDetailsScreen gets the view model, collects its flows as state and
 * passes them to Content as provider lambdas. It also passes setter callbacks that write straight
 * back into the model's mutable flows, so the model holds all screen state. Pressing redeem turns
 * on the shared loading flag and hands control to the model's validateInputs. After that, the
 * model's operationStatus and showRedemptionSuccessfulPopup flows decide which popup appears, and
 * analytics go to UserEventMapper on entry, on success and on button presses.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BackButton
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.components.popups.RedemptionSuccessfulPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.AppPolicies
import com.nordalix.PanelApps.ui.compose.screens.redemption.RedemptionCircularProgressbar
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.AcceptPaymentPolicyToggleWithText
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.DetailsInputFields
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.SelectAmountButton
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.getFallbackMessage
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.WindowType
import com.nordalix.PanelApps.utils.extensions.stopAudioRecognition
import com.nordalix.PanelApps.utils.extensions.stopLocationTracking
import com.nordalix.PanelApps.utils.getActionLogBuRedemptionType
import com.nordalix.PanelApps.utils.getScreenNameByRedemptionType
import com.nordalix.PanelApps.utils.isQueDices

/**
 * Reads the navigator, context and loading flag from composition locals, so this screen must be
 * hosted under the providers that supply LocalNavigator and LocalLoadingStatus; Content also needs
 * LocalWindowInfo.
 */
@Composable
fun RedemptionDetailsScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    val loadingState = LocalLoadingStatus.current
    // viewModel returns the instance already held by the current ViewModelStoreOwner when there is
    // one, so the factory and its two repository lookups on AppApplication.di run only when the
    // model is first created, not on each recomposition.
    val model = viewModel<RedemptionDetailsViewModel>(
        factory = viewModelFactory {
            initializer {
                RedemptionDetailsViewModel(
                    AppApplication.di.userRepo(),
                    AppApplication.di.redemptionRepo(),
                )
            }
        }
    )
    // Each flow is collected only while the lifecycle is at least STARTED. Every value is a
    // delegated property, so reading it inside a lambda moves the read to whoever calls that
    // lambda.
    val status by model.operationStatus.collectAsStateWithLifecycle()
    val showRedemptionSuccessfulPopup by model.showRedemptionSuccessfulPopup.collectAsStateWithLifecycle()
    val panelistId by model.panelistId.collectAsStateWithLifecycle()
    val pointsProgressState by model.pointsProgressState.collectAsStateWithLifecycle()
    val paymentMethodState by model.paymentMethodState.collectAsStateWithLifecycle()
    val pointsSpent by model.pointsSpent.collectAsStateWithLifecycle()
    val paymentPolicyToggleState by model.paymentPolicyToggleState.collectAsStateWithLifecycle()
    val paymentPolicyToggleWarning by model.paymentPolicyToggleWarning.collectAsStateWithLifecycle()

    // init
    LaunchedEffect("init", panelistId) {
        // This effect restarts whenever panelistId changes; the constant "init" key adds nothing
        // after the first run. Every run clears the loading flag, including a run caused only by
        // the id arriving.
        loadingState.value = false
        // Logging is skipped while the id is still 0. If the id goes from 0 to 42, the first run
        // only clears loading, and the second run sends the screen map and the action log with
        // "42".
        if (panelistId != 0) {
            UserEventMapper.newScreenMap(getScreenNameByRedemptionType(model.paymentType), panelistId.toString())
            UserEventMapper.newActionLog(
                context = context,
                actionName = getActionLogBuRedemptionType(model.paymentType),
                type = "Button"
            )
        }
    }

    // Redemption Successful Screen
    LaunchedEffect(showRedemptionSuccessfulPopup) {
        // Keyed only on the popup flag, so panelistId is read as it stands when the flag flips.
        // The final screen is mapped each time the flag turns true with a known id, and nothing is
        // sent when it turns false.
        if (showRedemptionSuccessfulPopup && panelistId != 0) {
            UserEventMapper.newScreenMap("RewardFinalScreen", panelistId.toString())
        }
    }

    // Both popups are placed after Content in the same Box, so they draw above it.
    Box {
        // State goes in as provider lambdas, so the reads happen in the children that call them.
        // Each setter assigns the model's mutable flow directly, and the collectors above feed the
        // new value back in on the next recomposition.
        Content(
            pointsProgressState = { pointsProgressState },
            paymentMethodState= { paymentMethodState },
            onPaymentMethodStateChanged = { model.paymentMethodState.value = it },
            pointsSpent = { pointsSpent },
            updatePointsSpent = { model.pointsSpent.value = it },
            paymentPolicyToggleState = { paymentPolicyToggleState },
            updatePolicyToggleState = { model.paymentPolicyToggleState.value = it },
            paymentPolicyToggleWarning = { paymentPolicyToggleWarning },
            validateInputs = model::validateInputs,
            navigator = navigator
        )

        // Visibility follows showRedemptionSuccessfulPopup. The popup's button leaves for Home
        // with the back stack popped to the MAIN entry, while dismissing only clears the flag and
        // stays on this screen.
        RedemptionSuccessfulPopup(
            onClick = { navigator.navigateTo(Routes.Home.route, Behavior.PopUpTo("MAIN")) },
            onDismiss = { model.showRedemptionSuccessfulPopup.value = false },
            visibilityStateProvider = { showRedemptionSuccessfulPopup },
        )

        // popup
        ErrorPopup(
            message = { getFallbackMessage(status, context.resources) },
            onDismiss = {
                if (status == OperationStatus.UNAUTHORIZED) {
                    // An UNAUTHORIZED status signs the user out. Only inside the logout callback
                    // are audio recognition and location tracking stopped and Splash opened with
                    // the stack popped to MAIN.
                    model.logout {
                        context.stopAudioRecognition()
                        context.stopLocationTracking()
                        navigator.navigateTo(Routes.Splash.route, Behavior.PopUpTo("MAIN"))
                    }
                } else {
                    // Any other status is cleared by setting it back to OK, which also hides the
                    // popup because its visibility is status != OK.
                    model.operationStatus.value = OperationStatus.OK
                }
            },
            isVisible = { status != OperationStatus.OK }
        )
    }
}

/**
 * Holds no model state of its own. Values arrive through providers and changes leave through
 * callbacks; the amount picker shows pointsSpent as a string, and the option it returns is turned
 * back into an Int by toInt before updatePointsSpent.
 */
@Composable
private fun Content(
    pointsProgressState: () -> PointsProgressState,
    paymentMethodState: () -> PaymentMethodState,
    onPaymentMethodStateChanged: (PaymentMethodState) -> Unit,
    pointsSpent: () -> Int,
    updatePointsSpent: (Int) -> Unit,
    paymentPolicyToggleState: () -> Boolean,
    updatePolicyToggleState: (Boolean) -> Unit,
    paymentPolicyToggleWarning: () -> Boolean,
    validateInputs: (() -> Unit, () -> Unit, (DetailsErrors) -> String) -> Unit,
    navigator: AppNavigator
) {
    // The context is used for action logs and, through getInputErrorString, to turn each
    // DetailsErrors value from validateInputs into a message.
    val context = LocalContext.current
    // The redeem button sets this shared flag to true before calling validateInputs. Here only the
    // error callback sets it back to false, while the success callback passed in is empty.
    val loadingState = LocalLoadingStatus.current
    // Scroll position is remembered across recompositions; the whole Box scrolls, so the fields
    // stay reachable on short screens.
    val scroll = rememberScrollState()
    // Supplies the width class. A Compact width removes the info text's start padding, so it is 0
    // dp there and 10 dp on any other width.
    val info = LocalWindowInfo.current

    // The inset padding joins the system bars with the IME, so content stays clear of the status
    // and navigation bars and of an open keyboard. Only the progress ring adds display cutout
    // padding on top of this.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .background(Brush.verticalGradient(colorBackground))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime)),
        contentAlignment = Alignment.Center
    ) {

        // back btn
        BackButton(
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(top = 20.dp),
            onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            }
        )

        // content
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 380.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // spent
            RedemptionCircularProgressbar(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.displayCutout)
                    .padding(top = 20.dp),
                progressProvider = { pointsProgressState().progress },
                maxValueProvider = { pointsProgressState().threshold },
                subtractValueProvider = { pointsSpent().toFloat() },
                showPointsSubtracted = true
            )

            // rewards title
            Text(
                text = stringResource(id = R.string.dialog_rewards),
                fontSize = AppDimens.fontSizes.MD_XSAIIZE,
                lineHeight = AppDimens.fontSizes.MD_XSAIIZE,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                color = gray900,
                maxLines = 1
            )

            // Common List
            SelectAmountButton(
                valueProvider = { pointsSpent().toString() },
                optionsListProvider = { pointsProgressState().pointsList },
                onChange = { updatePointsSpent(it.toInt()) },
                onClick = {
                    UserEventMapper.newActionLog(context = context, actionName = "Points", type = "Button")
                }
            )

            // info
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = if (info.screenWidthInfo == WindowType.Compact) 0.dp else 10.dp),
                text = stringResource(R.string.redemption_info),
                fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
                lineHeight = AppDimens.fontSizes.XXS_XSAIIZE + 4,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                color = gray900,
            )

            // ID Name input fields
            DetailsInputFields(
                paymentMethodState = paymentMethodState,
                onPaymentMethodStateChanged = onPaymentMethodStateChanged
            )

            // accepted policy Toggle
            if (isQueDices()) {
                // Drawn only when isQueDices() returns true. Its toggle and warning are read and
                // written through the model's flows, and tapping its text logs an action and opens
                // PolicyOverview with the PAYMENT_POLICY id.
                AcceptPaymentPolicyToggleWithText(
                    toggleState = paymentPolicyToggleState,
                    onToggleStateChanged = updatePolicyToggleState,
                    showWarning = paymentPolicyToggleWarning,
                    onTextClick = {
                        UserEventMapper.newActionLog(context = context, actionName = "Payment Police", type = "Button")
                        navigator.navigateTo(Routes.PolicyOverview.buildRoute(AppPolicies.PAYMENT_POLICY.id))
                    },
                )
            }

            // space
            Spacer(Modifier.weight(1f))

            // redeem btn
            BaseButton(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth(),
                onClick = {
                    UserEventMapper.newActionLog(context, "Redeem", "Button")
                    loadingState.value = true
                    validateInputs(
                        {}, // success
                        { loadingState.value = false }, // error
                        { getInputErrorString(context, it) }
                    )
                },
            ) { Text(stringResource(R.string.redeem)) }
        }
    }
}

// Preview
@Preview(showBackground = true)
@Composable
fun RedemptionDetailsScreenPreview() = AppThemePreview(content = { })
