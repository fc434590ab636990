/*
 * Constant function returning 2000 as a fixed point count for previews.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

internal object PreviewActivePoints : () -> Int {
    override fun invoke(): Int = 2000
}
