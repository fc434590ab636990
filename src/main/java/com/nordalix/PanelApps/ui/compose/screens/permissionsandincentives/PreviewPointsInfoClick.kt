/*
 * Empty callback passed to Content as its points info click action.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

object PreviewPointsInfoClick : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
