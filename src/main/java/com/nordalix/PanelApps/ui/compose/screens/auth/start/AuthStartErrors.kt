package com.nordalix.PanelApps.ui.compose.screens.auth.start

/** The AuthStart field errors the screen turns into text. */
enum class AuthStartErrors {
    EMAIL
}
