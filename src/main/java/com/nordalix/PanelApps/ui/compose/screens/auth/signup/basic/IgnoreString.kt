/*
 * A (String) -> Unit callback that discards its argument and does nothing.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

internal object IgnoreString:(String) -> Unit{
    override fun invoke(it: String) {
    }
}
