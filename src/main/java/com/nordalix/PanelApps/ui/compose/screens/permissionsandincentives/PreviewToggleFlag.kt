/*
 * Constant Boolean function that always returns false when invoked.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

internal object PreviewToggleFlag : () -> Boolean {
    override fun invoke(): Boolean = false
}
