/*
 * Keeps a flag saying whether a newer app version was found and shares it with the composables
 * below. ProvideUpdateAppOverlay remembers a Boolean state that starts false, waits, runs
 * checkForNewVersion in a launched effect, sets the state to true on a positive result, and
 * provides that same state through LocalUpdateAppStatus.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.nordalix.PanelApps.utils.extensions.checkForNewVersion
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * This default false state applies only to readers with no ProvideUpdateAppOverlay above them.
 */
val LocalUpdateAppStatus = compositionLocalOf<MutableState<Boolean>> { mutableStateOf(false) }

@Composable
fun ProvideUpdateAppOverlay(
    content: @Composable () -> Unit
) {
    // remember keeps one state object across recompositions, so the value set by the effect is not
    // lost.
    val updateAppStatus = remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current
    // The constant key starts the effect once on entering composition; recomposition does not
    // restart it, and leaving composition cancels it.
    LaunchedEffect("lookUpForAppUpdateAvailable") {
        // Wait briefly before checking so the update check does not compete with startup
        delay(2000)
        // The flag is only ever set to true here; this code never clears it.
        if (context.checkForNewVersion()) {
            Timber.d("lookUpForAppUpdateAvailable")
            updateAppStatus.value = true
        }
    }


    CompositionLocalProvider(
        LocalUpdateAppStatus provides updateAppStatus,
        content = content
    )

}
