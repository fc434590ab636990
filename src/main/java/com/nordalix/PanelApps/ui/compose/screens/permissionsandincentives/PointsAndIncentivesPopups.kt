/*
 * Shows the profile popups from one overlay value. The composable reads the current
 * InteractiveOverlay once and hands it to five popups. Each popup is visible only when the overlay
 * is its own subtype. Each popup's content lambda builds its state from that subtype, and falls
 * back to a default state or an empty string otherwise, so hidden popups still get a value. Most
 * buttons report back through onDismiss with the overlay that was shown, so the caller decides
 * what comes next. The two permission popups also trigger the settings action or the
 * background-location request.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopup
import com.nordalix.PanelApps.ui.compose.components.popups.AppPopupState
import com.nordalix.PanelApps.ui.compose.components.popups.ConfirmationButtonState
import com.nordalix.PanelApps.ui.compose.components.popups.DismissButtonState
import com.nordalix.PanelApps.ui.compose.components.popups.IconState
import com.nordalix.PanelApps.ui.compose.components.popups.PointsBoostEnabledPopup
import com.nordalix.PanelApps.ui.compose.components.popups.PointsWonPopup
import com.nordalix.PanelApps.ui.compose.components.popups.PointsWonState
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.blue800
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun ProfilePopups(
    type: () -> InteractiveOverlay?,
    openPermissionsSettings: () -> Unit,
    requestBgLocationPermission: () -> Unit,
    onDismiss: (InteractiveOverlay?) -> Unit
) {
    // Every visibility and state lambda below captures this local. They all test the same overlay,
    // the one read when ProfilePopups last recomposed, not a fresh call to type().
    val interactiveOverlay = type()

    AppPopup(
        isVisible = { interactiveOverlay is InteractiveOverlay.KeepPermissionsEnabled },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.KeepPermissionsEnabled) {
                // The title joins two string resources with two spaces. Confirming only calls
                // openPermissionsSettings. Only the "later" button passes the overlay back through
                // onDismiss.
                AppPopupState.default.copy(
                    title = stringResource(R.string.dialog_permission_alert) + "  " +
                        stringResource(R.string.dialog_permission_alert_2),
                    description = buildAnnotatedString {
                        append(stringResource(R.string.keep_permission_ennable))
                    },
                    icon = IconState(R.drawable.permissions_icon, blue800),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.configurations_go),
                        onClick = openPermissionsSettings
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = { onDismiss(interactiveOverlay) }
                    )
                )
            } else {
                AppPopupState.default
            }
        }
    )

    AppPopup(
        isVisible = { interactiveOverlay is InteractiveOverlay.BgPermissionRationale },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.BgPermissionRationale) {
                AppPopupState.default.copy(
                    title = stringResource(R.string.bg_location_request_title),
                    description = buildAnnotatedString {
                        append(stringResource(R.string.bg_location_request_description))
                    },
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.dialog_pt_allow),
                        onClick = {
                            requestBgLocationPermission()
                            onDismiss(InteractiveOverlay.BgPermissionRationale)
                        }
                    ),
                    icon = IconState(R.drawable.permissions_icon, blue800),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = { onDismiss(interactiveOverlay) }
                    )
                )
            } else {
                AppPopupState.default
            }
        }
    )

    AppPopup(
        isVisible = { interactiveOverlay is InteractiveOverlay.DailyStreakComplete },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.DailyStreakComplete) {
                // This popup builds AppPopupState directly instead of copying the default. With
                // dismissButtonState set to null it shows only the "got it" button, and that
                // button dismisses it.
                AppPopupState(
                    title = stringResource(R.string.streak_event_ended),
                    description = buildAnnotatedString {
                        // Only the number is semi-bold. For example, points = 50 gives a bold
                        // "50", then a space, then the localized points-added text.
                        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                            append(interactiveOverlay.points.toString())
                        }
                        append(" ")
                        append(stringResource(R.string.points_added_to_account))
                    },
                    icon = IconState(R.drawable.verified_green_icon),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_got_it),
                        onClick = { onDismiss(interactiveOverlay) }
                    ),
                    dismissButtonState = null
                )
            } else {
                AppPopupState.default
            }
        }
    )

    // The arguments are positional: the dismiss callback, the visibility test, then the bonus
    // text.
    PointsBoostEnabledPopup(
        { onDismiss(interactiveOverlay) },
        { interactiveOverlay is InteractiveOverlay.PointsBoostEnabled },
        {
            // When the boost overlay is not active, an empty string is supplied, because the text
            // lambda must always return a value.
            if (interactiveOverlay is InteractiveOverlay.PointsBoostEnabled) {
                interactiveOverlay.bonusPercentage
            } else {
                ""
            }
        }
    )

    PointsWonPopup(
        { interactiveOverlay is InteractiveOverlay.PointsWon },
        {
            if (interactiveOverlay is InteractiveOverlay.PointsWon) {
                // PointsWonState takes the styled message and a callback that dismisses with the
                // shown overlay.
                PointsWonState(
                    buildAnnotatedString {
                        append(stringResource(R.string.dialog_you_won))
                        // The two newlines leave a blank line between the "you won" heading and
                        // the large amount below it.
                        append("\n")
                        append("\n")
                        // The amount is styled bold, in the XXL size from AppDimens and the
                        // Poppins family, so it stands out from the heading.
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontSize = AppDimens.fontSizes.XXL,
                                fontFamily = poppinsFontFamily
                            )
                        ) {
                            // The points value is passed as a format argument to the string
                            // resource, so the localized text controls where the number appears.
                            append(stringResource(R.string.dialog_alert_you_won_1, interactiveOverlay.points))
                        }
                    },
                    { onDismiss(interactiveOverlay) }
                )
            } else {
                PointsWonState.default
            }
        }
    )
}
