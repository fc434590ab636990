/*
 * Shows the settings screen's confirmation dialogs: one AppPopup each for signing out, deleting
 * the account, subscribing and unsubscribing. Only the popup whose value matches what type()
 * returns is visible. Confirming runs the matching callback and then onDismiss, and Cancel or
 * Later runs only onDismiss. The two subscription popups share updateSubscriptionStatus and set
 * the loading flag from localLoadingStatus before calling it.
 */
package com.nordalix.PanelApps.ui.compose.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopup
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopupState
import com.nordalix.PanelApps.ui.compose.components.popups.ConfirmationButtonState
import com.nordalix.PanelApps.ui.compose.components.popups.DismissButtonState
import com.nordalix.PanelApps.ui.compose.components.popups.IconState
import com.nordalix.PanelApps.ui.compose.compositionproviders.localLoadingStatus
import com.nordalix.PanelApps.ui.compose.theme.blue800
import com.nordalix.PanelApps.ui.compose.theme.red500
import com.nordalix.PanelApps.ui.compose.theme.red700

/**
 * type is a lambda, so each popup reads the current selection only when its isVisible or
 * popupState block runs, not when this function is called.
 */
@Composable
fun SettingsPopup(
    type: () -> SettingsPopup,
    onDismiss: () -> Unit,
    logOut: () -> Unit,
    updateSubscriptionStatus: () -> Unit,
    deleteAccount: () -> Unit,
    requestAudioPermission: () -> Unit
) {
    // This is read once here, in composable scope, so the click lambdas below can write to it.
    // This composable only ever sets it to true.
    val isLoadingState = localLoadingStatus.current
    // Sign-out popup. popupState checks type() again and returns AppPopupState.default when this
    // popup isn't selected, so the string lookups build a full state only for the chosen popup.
    AppPopup(
        isVisible = { type() == SettingsPopup.LOG_OUT },
        popupState = {
            if (type() == SettingsPopup.LOG_OUT) {
                // With type() returning LOG_OUT, tapping the confirm button calls logOut() and
                // then onDismiss().
                AppPopupState.default.copy(
                    title = stringResource(R.string.button_sign_out),
                    description = buildAnnotatedString { append(stringResource(R.string.dialog_alert_dont_sign_out_2)) },
                    icon = IconState(
                        icon = R.drawable.ic_exit_settings,
                        color = blue800
                    ),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_sign_out),
                        onClick = { logOut(); onDismiss() },
                        gradientColor = listOf(red500,red700)
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_cancel),
                        onClick = { onDismiss() }
                    )
                )
            } else AppPopupState.default
        },
    )

    // Follows the same pattern as the sign-out popup, keyed to DELETE_ACCOUNT.
    AppPopup(
        isVisible = { type() == SettingsPopup.DELETE_ACCOUNT },
        popupState = {
            if (type() == SettingsPopup.DELETE_ACCOUNT) {
                // deleteAccount runs before onDismiss. The confirm button uses the same red500 to
                // red700 gradient as the sign-out popup.
                AppPopupState.default.copy(
                    title = stringResource(R.string.button_delete_account),
                    description = buildAnnotatedString { append(stringResource(R.string.dialog_alert_dont_leave_me_2)) },
                    icon = IconState(
                        icon = R.drawable.ic_my_account_icon,
                        color = blue800
                    ),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_delete_account),
                        onClick = { deleteAccount(); onDismiss() },
                        gradientColor = listOf(red500,red700)
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_cancel),
                        onClick = { onDismiss() }
                    )
                )
            } else AppPopupState.default
        }
    )
      // Subscribe popup, visible only when type() returns SUBSCRIBE.
      AppPopup(
        isVisible = { type() == SettingsPopup.SUBSCRIBE },
        popupState = {
            if (type() == SettingsPopup.SUBSCRIBE ) {
                // The confirm button sets the loading flag, calls updateSubscriptionStatus, then
                // dismisses. No gradientColor is passed here, unlike the other three confirm
                // buttons, so ConfirmationButtonState's own default applies.
                AppPopupState.default.copy(
                    title = stringResource(R.string.button_subscribe_email),
                    description = buildAnnotatedString { append(stringResource(R.string.dialog_subscribe_email2)) },
                    icon = IconState(
                        icon = R.drawable.bell_03,
                        color = blue800
                    ),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_subscribe_email),
                        onClick = { isLoadingState.value = true;updateSubscriptionStatus(); onDismiss() },
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = { onDismiss() }
                    )
                )
            } else AppPopupState.default
        }
    )
      // Unsubscribe popup, visible only when type() returns UNSUBSCRIBE.
      AppPopup(
        isVisible = { type() == SettingsPopup.UNSUBSCRIBE },
        popupState = {
            if (type() == SettingsPopup.UNSUBSCRIBE ) {
                // This popup calls the same updateSubscriptionStatus as the subscribe popup, with
                // no argument, so nothing passed here tells the two actions apart. The confirm
                // button keeps the red gradient, and the dismiss button reads Later.
                AppPopupState.default.copy(
                    title = stringResource(R.string.button_unsubscribe_email),
                    description = buildAnnotatedString { append(stringResource(R.string.dialog_unsubscribe_email)) },
                    icon = IconState(
                        icon = R.drawable.bell_03,
                        color = blue800
                    ),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_unsubscribe_email),
                        onClick = { isLoadingState.value = true;updateSubscriptionStatus(); onDismiss() },
                        gradientColor = listOf(red500,red700)
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = { onDismiss() }
                    )
                )
            } else AppPopupState.default
        }
    )
}
