/*
 * Holds a toggle's state and its change callback. The toggle stays visible until the permission is
 * granted and the reward is collected, so only both true hides it.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

data class PermissionTogglesState(
    val permissionGranted: Boolean = false,
    val hasCollectedReward: Boolean = false,
    val isChecked: Boolean = false,
    val onCheckedStateChange: (Boolean) -> Unit = {}
) {
    fun isVisible(): Boolean = !permissionGranted || !hasCollectedReward
}
