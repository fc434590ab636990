package com.nordalix.PanelApps.ui.compose.screens.settings

/**
 * What the email-subscription button offers: a subscribed member should unsubscribe, anyone else
 * should subscribe.
 */
enum class SubscriptionStatus {
    SHOULD_SUBSCRIBE,
    SHOULD_UNSUBSCRIBE,
}
