package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

/** The SignUpBasic field errors ErrorMessageMapper turns into text. */
enum class SignupBasicErrors {
    NAME_ERROR,
    LASTNAME_ERROR,
    BIRTHDAY_ERROR,
    COUNTRY_CODE
}
