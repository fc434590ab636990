/*
 * Builds the settings screen from a stateful entry composable, a layout composable and a popup
 * layer. SettingsScreen creates a SettingsViewModel and collects its flows lifecycle-aware. It
 * hands their values to Content as lambdas, together with callbacks. Each Content button logs a
 * user action, then either navigates or writes a SettingsPopup value into the view model's
 * settingsPopup flow. SettingsPopup reads that value to show a confirmation, and its confirm
 * callbacks call view-model operations whose completion blocks stop background tracking and return
 * to the splash route. Failures travel through operationStatus, which drives ErrorPopup until
 * dismissing resets it to OK.
 */
package com.nordalix.PanelApps.ui.compose.screens.settings

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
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
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.AppPolicies
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.isColombia
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.isQueOpinas
import com.nordalix.PanelApps.utils.extensions.openInstagram
import com.nordalix.PanelApps.utils.extensions.stopAudioRecognition
import com.nordalix.PanelApps.utils.extensions.stopLocationTracking
import com.nordalix.PanelApps.utils.extensions.activity.openPermissionsSettings
import com.nordalix.PanelApps.utils.extensions.activity.sendResidualLocationData

/**
 * Owns all state for the screen and keeps Content free of view-model access. The popup and error
 * state live in the view model's mutable flows, and both this composable and the callbacks it
 * passes down write to them directly.
 */
@Composable
fun SettingsScreen() {
    // viewModel() returns the instance already scoped to the current ViewModelStoreOwner when
    // there is one. The initializer block runs only the first time, so the repository is fetched
    // from AppApplication.di once per owner, not on every recomposition.
    val viewModel = viewModel<SettingsViewModel>(
        factory = viewModelFactory {
            initializer {
                SettingsViewModel(AppApplication.di.userRepo())
            }
        }
    )
    val navigator = LocalNavigator.current;
    // This is the Context from LocalContext, not a typed activity. Later call sites cast it to
    // MainComposeActivity wherever an activity extension is needed.
    val activity = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each
    // delegated val reads the latest collected value every time it is accessed, so the lambdas
    // below always see current data.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val settingsPopup by viewModel.settingsPopup.collectAsStateWithLifecycle()
    val subscriptionStatus by viewModel.subscriptionStatus.collectAsStateWithLifecycle()
    val country by viewModel.country.collectAsStateWithLifecycle()
    val panelistId by viewModel.panelistId.collectAsStateWithLifecycle()
    // Shared mutable loading flag from a composition local. This screen only ever writes false to
    // it: on entry and after a subscription update finishes.
    val loadingOverlay = LocalLoadingStatus.current;

    // Computed once, because remember has no keys. The button flag is true only when both the
    // "service" and "country_rule" preferences are true. Any exception thrown while reading them
    // collapses the result to false rather than crashing the screen.
    val showKillServiceButton = remember {
        try {
            AppApplication.sp.get("service", false) && AppApplication.sp.get("country_rule", false)
        } catch(e: Exception) {
            false
        }
    }

    // The "init" key never changes, so the effect restarts only when panelistId changes. For
    // example, if panelistId first emits 0 and later 42, the overlay is cleared twice, but the
    // screen map is logged once, with "42".
    LaunchedEffect("init", panelistId) {
        loadingOverlay.value = false;
        // A panelistId of 0 is treated as "not yet known", so no screen event is logged for it.
        if(panelistId != 0) {
            UserEventMapper.newScreenMap("SettingsScreen", panelistId.toString());
        }
    }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // State is passed as lambdas so it is read inside Content when invoked. isSubscribed is
        // true exactly when the status is SHOULD_UNSUBSCRIBE. showPopup sends residual location
        // data through the activity before storing a LOG_OUT popup; every other popup value is
        // stored directly.
        Content(
            onVersionTextClick = {},
            openInstagram = { activity.openInstagram() },
            killService = {},
            showKillServiceButton = { showKillServiceButton },
            isSubscribed = { subscriptionStatus == SubscriptionStatus.SHOULD_UNSUBSCRIBE },
            country = { country },
            showPopup = { popup ->
                if(popup == SettingsPopup.LOG_OUT) {
                    (activity as MainComposeActivity).sendResidualLocationData();
                }
                viewModel.settingsPopup.value = popup
            },
            navigator = navigator
        );
        // Shows whichever popup settingsPopup currently holds, and dismissing resets it to
        // NO_POPUP. For log-out, the view model's logOut runs first, and the block passed to it
        // runs afterwards to stop tracking and leave the screen.
        SettingsPopup(
            type = { settingsPopup },
            onDismiss = {
                viewModel.settingsPopup.value = SettingsPopup.NO_POPUP;
            },
            logOut = {
                viewModel.logOut {
                    // Every exception from stopping tracking or updating the monitor is swallowed
                    // here. The navigation below therefore still runs when any of those steps
                    // throws.
                    try {
                        activity.stopLocationTracking();
                        // The monitor calls run only on API 29 (Q) and above. The safe calls skip
                        // them when monitor() returns null. The order is: log out of the monitor,
                        // switch its state off, then push the updated configuration.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            AppApplication.di.monitor()?.logOut();
                            AppApplication.di.monitor()?.updateMonitorState(false);
                            AppApplication.di.monitor()?.updateMonitorConfiguration();
                        }
                    } catch(e: Exception) {}
                    // Returns to the splash route with the PopUpTo behavior keyed on "MAIN", so
                    // the user leaves the settings flow after logging out.
                    navigator.navigateTo(Routes.Splash.route, Behavior.PopUpTo("MAIN"));
                }
            },
            updateSubscriptionStatus = {
                viewModel.updateSubscriptionStatus { loadingOverlay.value = false; };
            },
            deleteAccount = {
                viewModel.deleteAccount {
                    // Deleting the account stops audio recognition as well as location tracking.
                    // Only the monitor state and configuration are updated here, and logOut is not
                    // called on the monitor. None of these calls sit inside a try block.
                    activity.stopAudioRecognition();
                    activity.stopLocationTracking();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppApplication.di.monitor()?.updateMonitorState(false);
                        AppApplication.di.monitor()?.updateMonitorConfiguration();
                    }
                    navigator.navigateTo(Routes.Splash.route, Behavior.PopUpTo("MAIN"));
                }
            },
            requestAudioPermission = {}
        )
        // Visible whenever operationStatus is anything other than OK. The message is resolved from
        // that status through getFallbackMessage using the activity's resources. Dismissing writes
        // OK back, which hides the popup again.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, activity.resources) },
            onDismiss = {
                viewModel.operationStatus.value = OperationStatus.OK;
            },
            isVisible = { operationStatus != OperationStatus.OK }
        );
    }
}

/**
 * Renders the settings list and reports every user action through its parameters, except
 * navigation and analytics, which it handles itself. The state parameters are lambdas so that
 * reads happen here rather than in the caller.
 */
@Composable
private fun Content(
    onVersionTextClick: () -> Unit = {},
    openInstagram: () -> Unit,
    killService: () -> Unit,
    showKillServiceButton: () -> Boolean,
    isSubscribed: () -> Boolean,
    country: () -> String,
    showPopup: (SettingsPopup) -> Unit,
    navigator: AppNavigator
) {
    // Used as the analytics context. For the permissions and logout buttons it is also cast to
    // MainComposeActivity, so this composable expects to be hosted by that activity.
    val activity = LocalContext.current;
    // Remembered so the scroll position survives recompositions of Content.
    val scrollState = rememberScrollState();
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = ColorBackground
                    )
                )
    ) {
        // Decorative artwork pinned to the top-end corner. It is drawn before the Column, so the
        // scrolling content is laid over it, and a null contentDescription keeps it out of
        // accessibility output.
        Image(
            painter = painterResource(R.drawable.ic_config_button),
            contentDescription = null,
            modifier = Modifier
                .width(265.dp)
                .align(Alignment.TopEnd)
        )
        // Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .windowInsetsPadding(
                    WindowInsets.systemBars
                        .union(WindowInsets.ime)
                )
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)

        ) {
            // The header's back action logs "Back" before popping the navigator, so the event is
            // recorded before the screen leaves composition.
            BaseHeader(
                modifier = Modifier,
                title = stringResource(R.string.button_setting).uppercase(),
                onClick = {
                    UserEventMapper.newActionLog(activity, "Back", "Button");
                    navigator.navigateBack();
                }
            )
            Spacer(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp)
            )
            // Caps the list width at 600dp. For example, an 860dp-wide area (900dp minus 2×20dp
            // padding) yields a 600dp list, while a 320dp area keeps the full 320dp.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Section title above the app-related entries, limited to a single line.
                Text(
                    text = stringResource(R.string.app_name),
                    modifier =
                        Modifier
                            .padding(vertical = 12.dp),
                    color = Gray900,
                    fontFamily = PoppinsFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = AppDimens.fontSizes.XS,
                    lineHeight = AppDimens.fontSizes.XS,
                    maxLines = 1
                )
                //-------------------------Follow Us-------------------------//
                if(!isQueDices()) {
                    // Shown only when isQueDices() is false. Its divider sits inside the same
                    // condition, so no stray divider remains when the entry is hidden.
                    SettingsButton(
                        text = stringResource(R.string.instagram_follow_us),
                        icon = painterResource(R.drawable.instagram),
                        onClick = openInstagram
                    )
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = Color.White,
                    )
                }

                //-------------------------Help-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_help),
                    icon = painterResource(R.drawable.ic_ask),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Help", "Button");
                        navigator.navigateTo(Routes.Faq.route);
                    }
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------Privacy Policy-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_privacy_policy),
                    icon = painterResource(R.drawable.ic_policy_terms),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Privacy Police", "Button");
                        navigator.navigateTo(
                            Routes.PolicyOverview.buildRoute(
                                AppPolicies.PRIVACY_POLICY.id
                            )
                        );
                    },
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------PQR-------------------------//
                if(isQueOpinas() && isColombia(country())) {
                    // Requires both isQueOpinas() and a Colombian country. Unlike the other policy
                    // links, it passes country() as a second argument to buildRoute, and that
                    // value is read again at click time.
                    SettingsButton(
                        text = "PQR",
                        icon = painterResource(R.drawable.ic_policy_terms),
                        onClick = {
                            UserEventMapper.newActionLog(activity, "PQR", "Button");
                            navigator.navigateTo(
                                Routes.PolicyOverview.buildRoute(
                                    AppPolicies.PQR.id,
                                    country()
                                )
                            )
                        },
                    )
                    // Belongs to the PQR condition, so it disappears together with that entry.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = Color.White,
                    )
                }
                //-------------------------Terms of Use-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_terms_of_use),
                    icon = painterResource(R.drawable.ic_policy_terms),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Terms of Use", "Button");
                        navigator.navigateTo(
                            Routes.PolicyOverview.buildRoute(
                                AppPolicies.TERMS_OF_USE.id
                            )
                        )
                    },
                )
                if(isQueOpinas()) {
                    showKillServiceButton()
                }
                // Fixed 30dp gap separating the app entries from the account section. The inner
                // column uses Arrangement.Top, so it adds no spacing of its own.
                Spacer(modifier = Modifier.height(30.dp))
                //-------------------------Account Section-------------------------//
                Text(
                    text = stringResource(R.string.dialog_my_account),
                    modifier =
                        Modifier
                            .padding(vertical = 12.dp),
                    color = Gray900,
                    fontFamily = PoppinsFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = AppDimens.fontSizes.XS,
                    lineHeight = AppDimens.fontSizes.XS,
                    maxLines = 1
                )
                //-------------------------My Account-------------------------//
                SettingsButton(
                    text = stringResource(R.string.my_account_button),
                    icon = painterResource(R.drawable.ic_my_account_icon),
                    onClick = { navigator.navigateTo(Routes.AccountInfo.route) },
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------permissions-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_permissions),
                    icon = painterResource(R.drawable.ic_accept_permission),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Permissions", "Button");
                        (activity as MainComposeActivity).openPermissionsSettings()
                    },
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------Delete Account-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_delete),
                    icon = painterResource(R.drawable.ic_bin),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Delete", "Button");
                        showPopup(SettingsPopup.DELETE_ACCOUNT);
                    },
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------Update Subscription-------------------------//
                SettingsButton(
                    text =
                        stringResource(
                            if(!isSubscribed()) R.string.button_subscribe_email
                            else R.string.button_unsubscribe_email
                        ),
                    icon = painterResource(R.drawable.bell_03),
                    onClick = {
                        if(isSubscribed()) {
                            // Reached when the label shows the unsubscribe text, because
                            // isSubscribed() is true, so the confirmation offered is UNSUBSCRIBE.
                            UserEventMapper.newActionLog(activity, "Unsubscribe", "Button");
                            showPopup(SettingsPopup.UNSUBSCRIBE)
                            // Leaves only the onClick lambda, so the Subscribe log and the
                            // SUBSCRIBE popup below are never reached for a subscribed user.
                            return@SettingsButton
                        }
                        UserEventMapper.newActionLog(activity, "Subscribe", "Button");
                        showPopup(SettingsPopup.SUBSCRIBE)
                    }
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.White,
                )
                //-------------------------Logout-------------------------//
                SettingsButton(
                    text = stringResource(R.string.button_exit),
                    icon = painterResource(R.drawable.ic_exit_settings),
                    onClick = {
                        UserEventMapper.newActionLog(activity, "Logout", "Button");
                        (activity as MainComposeActivity).sendResidualLocationData();
                        showPopup(SettingsPopup.LOG_OUT)
                    }
                )
            }

            // The version text below is formatted from a string resource. Its clickable modifier
            // has indication set to null and a remembered interaction source, so a tap shows no
            // ripple but still logs "Version" before calling onVersionTextClick.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // Version
            Text(
                text = stringResource(R.string.edittext_version, "7.3.3"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable (
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            UserEventMapper.newActionLog(activity, "Version", "Button");
                            onVersionTextClick();
                        }
                    ),
                color = Gray900,
                fontFamily = PoppinsFontFamily,
                fontSize = AppDimens.fontSizes.XXS,
                lineHeight = AppDimens.fontSizes.XXS,
                textAlign = TextAlign.End
            );
        }
    }
}

/**
 * Renders the full stateful SettingsScreen inside AppThemePreview. The preview therefore builds
 * the real view model through AppApplication.di rather than using sample data.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun SettingsScreenPreview() {
    AppThemePreview {
        SettingsScreen();
    }
}
