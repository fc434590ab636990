/*
 * Empty callback passed to Content as its scrolled-to-permissions action.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

object PreviewScrolledToPermissions : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
