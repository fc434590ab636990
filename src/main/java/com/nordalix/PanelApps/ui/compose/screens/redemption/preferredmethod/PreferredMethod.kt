/*
 * Shows the screen where the user picks how to redeem points. PreferredMethodScreen builds a
 * PreferredMethodViewModel from the app's dependency container, collects its uiState and
 * panelistId flows, and passes the state, the view model's savePaymentMethod and the navigator to
 * Content. Content stacks a points progress ring with a back button, two headings and the option
 * list from PreferredMethodOptions inside one scrolling column. Tapping an option logs an action,
 * calls savePaymentMethod with the chosen PaymentType and only then navigates to the redemption
 * details route.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.displayCutout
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BackButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.redemption.RedemptionCircularProgressbar
import com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod.components.RedemptionOption
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.getRedemptionIcon
import com.nordalix.PanelApps.utils.RedemptionOptionState

@Composable
fun PreferredMethodScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    // The factory's initializer runs only when no PreferredMethodViewModel exists yet for the
    // current ViewModelStoreOwner; recompositions get the same instance back, so the repositories
    // are not re-fetched each time.
    val viewModel = viewModel<PreferredMethodViewModel>(
        factory = viewModelFactory {
            initializer {
                PreferredMethodViewModel(
                    userRepository = AppApplication.di.userRepo(),
                    redemptionRepository = AppApplication.di.redemptionRepo(),
                    firebaseAnalytics = AppApplication.di.fAnalytics()
                )
            }
        }
    )
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // flows are not collected while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val panelistId by viewModel.panelistId.collectAsStateWithLifecycle()
    // Keyed on panelistId, so the effect restarts whenever the id changes; a value of 0 skips
    // logging, meaning the screen event is sent only once the id is non-zero and again for each
    // later non-zero change.
    LaunchedEffect( panelistId ) {
        if (panelistId == 0) return@LaunchedEffect
        UserEventMapper.newScreenMap("RewardTwoScreen", panelistId.toString())
    }


    Content(
        state = uiState,
        savePaymentMethod = viewModel::savePaymentMethod,
        navigator = navigator
    )
}

/**
 * Takes plain state and callbacks instead of the view model, so it can be driven without building
 * repositories.
 */
@Composable
internal fun Content(
    state: PreferredMethodState,
    savePaymentMethod: (PaymentType) -> Unit,
    navigator: AppNavigator
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // Modifier order matters: the gradient is drawn before the insets padding so it extends under
    // the system bars, the union of system bar and keyboard insets keeps content clear of both,
    // and the scroll is applied inside that padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colorBackground))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Progress and maximum are passed as lambdas; pointsProgress is converted to Float and
            // compared against a fixed maximum of 2000F.
            RedemptionCircularProgressbar(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.displayCutout)
                    .padding(top = 20.dp),
                progressProvider = { state.pointsProgress.toFloat() },
                maxValueProvider = { 2000F }
            )

            // Sits in the same Box as the centred progress ring but is pinned to the top start
            // corner; the action is logged before navigating back.
            BackButton(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .align(Alignment.TopStart),
                onClick = {
                    UserEventMapper.newActionLog(context, "Back", "Button")
                    navigator.navigateBack()
                }
            )
        }

        // widthIn after the horizontal padding caps the text block at 620dp on wide screens, and
        // fillMaxWidth after it fills only up to that cap.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 620.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The + 2 on the line height relies on the plus operator imported from the theme
            // package.
            Text(
                text = stringResource(R.string.dialog_rewards),
                color = gray900,
                fontSize = AppDimens.fontSizes.MD_XSAIIZE,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.MD_XSAIIZE + 2,
                maxLines = 1
            )

            Text(
                text = stringResource(R.string.dialog_choose_options),
                color = gray900,
                fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS_XSAIIZE + 2
            )
        }

        // The log label is "Redeem GiftCard" only for PaymentType.GiftCard and "Redeem Money" for
        // every other type; savePaymentMethod is called before navigateTo, so the choice is handed
        // to the view model before the details route opens.
        PreferredMethodOptions(
            onItemClick = { preferredMethod ->
                UserEventMapper.newActionLog(
                    context,
                    if (preferredMethod == PaymentType.GiftCard) "Redeem GiftCard" else "Redeem Money",
                    "Button"
                )
                savePaymentMethod(preferredMethod)
                navigator.navigateTo(Routes.RedemptionDetails.route)
            },
            redemptionOptionsProvider = { state.redemptionOptions }
        )
    }
}

@Composable
fun PreferredMethodOptions(
    onItemClick: (PaymentType) -> Unit,
    redemptionOptionsProvider: () -> List<RedemptionOptionState>
) {
    Column(
        modifier = Modifier
            .padding(20.dp)
            .widthIn(max = 620.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // The provider is invoked here, during this composable's composition; an empty list
        // renders no options, and each icon is looked up from the option's redemptionType code.
        redemptionOptionsProvider().forEach { redemptionOption ->
            RedemptionOption(
                redemptionOptionState = redemptionOption,
                icon = getRedemptionIcon(redemptionOption.redemptionType.code),
                onClick = { onItemClick(redemptionOption.redemptionType) }
            )
        }
    }
}

@Preview
@Composable
fun PreferredMethodScreenPreview() {
    AppThemePreview {
    }
}
