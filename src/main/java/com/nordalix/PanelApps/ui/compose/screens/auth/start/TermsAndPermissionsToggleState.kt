package com.nordalix.PanelApps.ui.compose.screens.auth.start

/** Que Dices' terms toggle: whether it is on, whether to warn that it must be, and its callback. */
data class TermsAndPermissionsToggleState(
    val checked: Boolean = false,
    val showWarning: Boolean = false,
    val onStateChange: (Boolean) -> Unit = {}
)
