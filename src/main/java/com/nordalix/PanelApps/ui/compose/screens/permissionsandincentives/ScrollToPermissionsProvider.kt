/*
 * Reads the activity's scrollToPermissionsSectionInProfile flag on each call;
 * ClearScrollToPermissionsFlag sets the same flag to false.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.MainComposeActivity

internal class ScrollToPermissionsProvider(
    private val context: MainComposeActivity
) : () -> Boolean {
    override fun invoke(): Boolean = context.scrollToPermissionsSectionInProfile
}
