/*
 * (String) -> Unit callback that ignores the permission string it receives.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

internal object PreviewPermissionCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
