package com.nordalix.PanelApps.ui.compose.components.cards

/**
 * The cards a screen can show above its content (Home: the daily-streak tutorial card, the
 * enable-permissions card and the daily-streak button; Permissions & Incentives: the streak
 * progress and the points-boost cards).
 */
enum class CardType {
    DAILY_STREAK_TUTORIAL,
    DAILY_STREAK_BUTTON,
    DAILY_STREAK_PROGRESS,
    ENABLE_PERMISSIONS,
    BONUS_ENABLED,
    BONUS_DISABLED,
}
