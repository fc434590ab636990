/*
 * Function that sets the activity's scrollToPermissionsSectionInProfile flag back to false;
 * ScrollToPermissionsProvider reads the same flag.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.MainComposeActivity

internal class ClearScrollToPermissionsFlag(
    private val context: MainComposeActivity
) : () -> Unit {
    override fun invoke() {
        context.scrollToPermissionsSectionInProfile = false
    }
}
