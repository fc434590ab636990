/*
 * Shows five home-screen popups, one for each InteractiveOverlay subtype handled here, and each
 * popup is visible only while the current overlay is of its subtype. Every popup gets two lambdas.
 * The visibility lambda is remembered and keyed on the overlay. The state lambda smart-casts the
 * overlay to build the title, text, icon and buttons, and falls back to the default state when the
 * overlay does not match. Every button passes the current overlay to onDismiss. Buttons that lead
 * elsewhere call their navigation or settings callback first.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.nordalix.PanelApps.ui.compose.components.popups.PointsWonPopup
import com.nordalix.PanelApps.ui.compose.components.popups.PointsWonState
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.blue800
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/**
 * A null overlay makes every isVisible lambda return false, so no popup shows and each one
 * receives its default state.
 */
@Composable
fun HomePopups(
    type: () -> InteractiveOverlay?,
    goToProfileScreen: () -> Unit,
    openNotificationPermissionSettings: () -> Unit,
    openLocationSourceSettings: () -> Unit,
    onDismiss: (InteractiveOverlay) -> Unit,
) {
    // The overlay is read once into a local val, so all five popups test the same value in this
    // composition. The smart casts inside the state lambdas rely on this stable local rather than
    // on repeated calls to type().
    val interactiveOverlay = type()

    // Both visibility lambdas and button callbacks are wrapped in remember, keyed on the overlay
    // and the callbacks they capture. A new lambda is created only when one of those keys changes,
    // so an unchanged overlay keeps the same instances.
    PointsWonPopup(
        isVisible = remember(interactiveOverlay) {
            { interactiveOverlay is InteractiveOverlay.PointsWon }
        },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.PointsWon) {
                // The click handler dismisses with the same overlay instance that built this
                // state, so onDismiss can tell which overlay was closed.
                PointsWonState(
                    description = buildAnnotatedString {
                        append(stringResource(R.string.dialog_you_won))
                        // The two newlines leave an empty line between the heading text and the
                        // points amount.
                        append("\n\n")
                        withStyle(
                            SpanStyle(
                                fontSize = AppDimens.fontSizes.XXL,
                                fontWeight = FontWeight.Bold,
                                fontFamily = poppinsFontFamily,
                            )
                        ) {
                            // The overlay's points value is the format argument of this resource
                            // string, and it is rendered in the large bold Poppins span.
                            append(
                                stringResource(
                                    R.string.dialog_alert_you_won_1,
                                    interactiveOverlay.points
                                )
                            )
                        }
                    },
                    onClick = remember(onDismiss, interactiveOverlay) {
                        { onDismiss(interactiveOverlay) }
                    },
                )
            } else {
                // When the overlay is not PointsWon, the popup is hidden anyway, because isVisible
                // evaluates the same value. This default only fills the required state.
                PointsWonState.default
            }
        },
    )

    AppPopup(
        isVisible = remember(interactiveOverlay) {
            { interactiveOverlay is InteractiveOverlay.DailyStreakComplete }
        },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.DailyStreakComplete) {
                // The streak popup has only a confirmation button, since dismissButtonState is
                // null.
                AppPopupState(
                    title = stringResource(R.string.streak_event_ended),
                    description = buildAnnotatedString {
                        // With points equal to 50, the description reads "50" in SemiBold, then a
                        // space, then the points-added text in normal weight.
                        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                            append(interactiveOverlay.points.toString())
                        }
                        append(" ")
                        append(stringResource(R.string.points_added_to_account))
                    },
                    icon = IconState(icon = R.drawable.verified_green_icon),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_got_it),
                        onClick = remember(onDismiss, interactiveOverlay) {
                            { onDismiss(interactiveOverlay) }
                        }
                    ),
                    dismissButtonState = null,
                )
            } else {
                // Used only while another overlay or none is active, which is when isVisible is
                // false for this popup.
                AppPopupState.default
            }
        },
    )

    AppPopup(
        isVisible = remember(interactiveOverlay) {
            { interactiveOverlay is InteractiveOverlay.EnableGps }
        },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.EnableGps) {
                // The GPS title and the confirmation button share the same activate-GPS string.
                AppPopupState(
                    title = stringResource(R.string.activate_gps_btn),
                    description = buildAnnotatedString {
                        append(stringResource(R.string.gps_disable))
                    },
                    icon = IconState(icon = R.drawable.ic_location),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.activate_gps_btn),
                        onClick = remember(openLocationSourceSettings, onDismiss, interactiveOverlay) {
                            {
                                // The location settings are opened before the overlay is
                                // dismissed, so both happen in a single click.
                                openLocationSourceSettings()
                                onDismiss(interactiveOverlay)
                            }
                        }
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = remember(onDismiss, interactiveOverlay) {
                            { onDismiss(interactiveOverlay) }
                        }
                    ),
                )
            } else {
                // Default state for any overlay other than EnableGps.
                AppPopupState.default
            }
        },
    )

    AppPopup(
        isVisible = remember(interactiveOverlay) {
            { interactiveOverlay is InteractiveOverlay.GrantPermissionsEarnPoints }
        },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.GrantPermissionsEarnPoints) {
                // This state is built by copying AppPopupState.default rather than by calling the
                // constructor, so any fields not set here keep their default values.
                AppPopupState.default.copy(
                    title = stringResource(R.string.dialog_grant_permissions),
                    description = buildAnnotatedString {
                        append(stringResource(R.string.enable_permissions_earn_points1))
                        append(" ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            // The grant-permissions title is repeated in bold and in quotes
                            // between the two halves of the sentence. This points the user to the
                            // control with that label.
                            append("\"${stringResource(R.string.dialog_grant_permissions)}\"")
                        }
                        append(" ")
                        append(stringResource(R.string.enable_permissions_earn_points2))
                    },
                    icon = IconState(R.drawable.permissions_icon, blue800),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.button_go),
                        onClick = remember(goToProfileScreen, onDismiss, interactiveOverlay) {
                            {
                                // The app goes to the profile screen before this overlay is
                                // dismissed. Choosing "later" only dismisses it.
                                goToProfileScreen()
                                onDismiss(interactiveOverlay)
                            }
                        }
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = remember(onDismiss, interactiveOverlay) {
                            { onDismiss(interactiveOverlay) }
                        }
                    ),
                )
            } else {
                // Default state whenever the overlay is not GrantPermissionsEarnPoints.
                AppPopupState.default
            }
        },
    )

    AppPopup(
        isVisible = remember(interactiveOverlay) {
            { interactiveOverlay is InteractiveOverlay.GrantNotificationPermission }
        },
        popupState = {
            if (interactiveOverlay is InteractiveOverlay.GrantNotificationPermission) {
                // The icon is tinted blue800, as in the permissions popup.
                AppPopupState(
                    title = stringResource(R.string.enable_post_notification),
                    description = buildAnnotatedString {
                        // The app name is fetched as a resource and substituted into the
                        // notification rationale string as its format argument.
                        append(
                            stringResource(
                                R.string.enable_post_notification_rationale,
                                stringResource(R.string.app_name),
                            )
                        )
                    },
                    icon = IconState(R.drawable.bell_03, blue800),
                    confirmationButtonState = ConfirmationButtonState(
                        text = stringResource(R.string.dialog_pt_allow),
                        onClick = remember(openNotificationPermissionSettings, onDismiss, interactiveOverlay) {
                            {
                                // The notification permission settings are opened first, and then
                                // the overlay is dismissed.
                                openNotificationPermissionSettings()
                                onDismiss(interactiveOverlay)
                            }
                        }
                    ),
                    dismissButtonState = DismissButtonState(
                        text = stringResource(R.string.button_later),
                        onClick = remember(onDismiss, interactiveOverlay) {
                            { onDismiss(interactiveOverlay) }
                        }
                    ),
                )
            } else {
                // Default state for any overlay other than GrantNotificationPermission, which
                // keeps this last popup hidden.
                AppPopupState.default
            }
        },
    )
}
