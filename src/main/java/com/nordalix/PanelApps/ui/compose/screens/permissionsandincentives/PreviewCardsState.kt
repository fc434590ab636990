/*
 * Constant function that builds a new CardsState on each call, holding only a
 * DAILY_STREAK_TUTORIAL card.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState

internal object PreviewCardsState : () -> CardsState {
    override fun invoke(): CardsState = CardsState(
        listOf(CardType.DAILY_STREAK_TUTORIAL)
    )
}
