package com.nordalix.PanelApps.ui.compose.components.cards

/**
 * The cards a screen shows, in order; removeCard is what the screen's view model does to drop one.
 */
data class CardsState(
    val cardsList: List<CardType> = emptyList(),
    val removeCard: (CardType) -> Unit = {},
)
