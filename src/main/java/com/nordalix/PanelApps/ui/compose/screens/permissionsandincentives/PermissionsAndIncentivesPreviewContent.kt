/*
 * Draws the permissions and incentives Content with fixed sample values for each argument, so only
 * the navigator comes from the caller.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.Composable

import com.nordalix.PanelApps.ui.compose.navigation.Navigator

@Composable
fun PermissionsAndIncentivesPreviewContent(navigator: Navigator) {
    // Arguments are positional, so this order must follow Content's parameter order.
    Content(
        PreviewActivePoints,
        PreviewPointsInfoClick,
        PreviewAccountInfoState,
        PreviewLocationToggleState,
        PreviewCameraToggleState,
        PreviewMicrophoneToggleState,
        PreviewBackgroundLocationToggleState,
        PreviewAppUsageToggleState,
        PreviewDailyStreakState,
        PreviewCardsState,
        PreviewBonusPercentage,
        PreviewPermissionCallback,
        PreviewToggleFlag,
        PreviewScrolledToPermissions,
        navigator
    )
}
