package com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword

/** The ResetPassword field errors the screen turns into text. */
enum class ResetPasswordErrors {
    EMAIL_ERROR
}
