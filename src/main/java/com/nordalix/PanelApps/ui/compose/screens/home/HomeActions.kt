package com.nordalix.PanelApps.ui.compose.screens.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.nordalix.PanelApps.utils.Permission

/**
 * Overscroll refresh: a downward drag that the list can't use because it is already at its top
 * calls onRefresh (once per drag step; the caller drops repeats while it is refreshing).
 */
@Composable
fun rememberNestedConnection(lazyListState: LazyListState, onRefresh: () -> Unit): NestedScrollConnection {
    val refresh by rememberUpdatedState(onRefresh)
    return remember(lazyListState) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source == NestedScrollSource.UserInput && available.y > 0f && !lazyListState.canScrollBackward) {
                    refresh()
                }
                return Offset.Zero
            }
        }
    }
}

/**
 * Asks for the notification permission (Android 13 and later); on older versions, where it can't
 * be requested, opens the app's notification settings.
 */
fun requestPostNotificationPermission(
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        launcher.launch(Permission.POST_NOTIFICATIONS.identifier)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        )
    }
}
