package com.nordalix.PanelApps.ui.compose.navigation

/** How a navigation treats the back stack. */
sealed class Behavior {
    data class PopUpTo(val route: String, val inclusive: Boolean = true) : Behavior()
    data object LaunchSingleTop : Behavior()
    data object ReplacePrevious : Behavior()
}
