package com.nordalix.PanelApps.ui.compose.screens.settings

/**
 * The confirmation popup the settings screen shows; NO_POPUP shows none.
 */
enum class SettingsPopup {
    NO_POPUP,
    LOG_OUT,
    DELETE_ACCOUNT,
    SUBSCRIBE,
    UNSUBSCRIBE,
}
