package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.Composable

import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator

@Composable
fun PermissionsAndIncentivesPreviewContent(navigator: Navigator) {
    // Arguments are positional, so their order must match Content's parameters.
    Content(
        PreviewActivePoints,
        PermissionsAndIncentivesPreview2,
        PermissionsAndIncentivesPreview3,
        PermissionsAndIncentivesPreview4,
        PermissionsAndIncentivesPreview5,
        PermissionsAndIncentivesPreview6,
        PermissionsAndIncentivesPreview7,
        PermissionsAndIncentivesPreview8,
        PermissionsAndIncentivesPreview9,
        PreviewCardsState,
        PreviewBonusPercentage,
        PreviewPermissionCallback,
        PreviewToggleFlag,
        PermissionsAndIncentivesPreview14,
        navigator as AppNavigator
    )
}
