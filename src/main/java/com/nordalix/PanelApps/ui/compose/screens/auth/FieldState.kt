package com.nordalix.PanelApps.ui.compose.screens.auth

/**
 * A text field of the sign-in and sign-up screens: its value, the error shown under it (empty for
 * none) and the callback the view model gives for edits.
 */
data class FieldState(
    val value: String = "",
    val errorMessage: String = "",
    val onStateChange: (String) -> Unit = {}
)
