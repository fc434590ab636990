package com.nordalix.PanelApps.ui.compose.screens.auth.login

/** The Login field errors the screen turns into text. */
enum class LoginErrors {
    EMAIL_ERROR,
    PASSWORD_ERROR
}
