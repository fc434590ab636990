package com.nordalix.PanelApps.ui.compose.navigation

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Screens ask for navigation here; ProvideNavigator collects the requests and drives the NavController. */
interface AppNavigator {
    val navigatorDispatcherFlow: SharedFlow<Pair<String, Behavior?>>
    fun navigateTo(route: String, behavior: Behavior? = null)
    fun navigateBack()
}

class Navigator : AppNavigator {
    private val dispatcher = MutableSharedFlow<Pair<String, Behavior?>>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val navigatorDispatcherFlow: SharedFlow<Pair<String, Behavior?>> = dispatcher

    override fun navigateTo(route: String, behavior: Behavior?) {
        dispatcher.tryEmit(route to behavior)
    }

    override fun navigateBack() {
        dispatcher.tryEmit(Routes.NavigateBack.route to null)
    }
}
