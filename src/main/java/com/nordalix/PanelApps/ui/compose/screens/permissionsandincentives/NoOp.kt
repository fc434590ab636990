/*
 * Singleton () -> Unit callback whose invocation does nothing.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

internal object NoOp : () -> Unit {
    override fun invoke() {}
}
