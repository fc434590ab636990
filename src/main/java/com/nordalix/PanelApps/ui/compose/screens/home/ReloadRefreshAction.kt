/*
 * Handles a reload press. It logs a "Reload Refresh" action, then starts refreshUserData only if
 * the shared isRefreshing flag is false, and sets that flag to true first. The flag is never
 * cleared here, so other code must reset it or later presses will not refresh.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper

internal class ReloadRefreshAction(
    private val context: Context,
    private val refreshUserData: () -> Unit,
    private val isRefreshingDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Logging happens on every press, including presses ignored because a refresh is already
        // running.
        UserEventMapper.newActionLog(context, "Reload Refresh", "Button")
        if (!isRefreshingDelegate.value) {
            isRefreshingDelegate.value = true
            refreshUserData()
        }
    }
}
