package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

/** The server call a failed operationStatus belongs to. */
enum class OperationType {
    NO_OP,
    FETCH_STATES,
    FETCH_CITIES,
    SIGN_UP
}
