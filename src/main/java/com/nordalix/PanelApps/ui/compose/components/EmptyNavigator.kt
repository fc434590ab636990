package com.nordalix.PanelApps.ui.compose.components

import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** A navigator that goes nowhere, for previews. */
class EmptyNavigator : AppNavigator {
    override val navigatorDispatcherFlow: SharedFlow<Pair<String, Behavior?>> = MutableSharedFlow()
    override fun navigateTo(route: String, behavior: Behavior?) {}
    override fun navigateBack() {}
}
