/*
 * Wraps a Compose State as a no-argument function that reads the current CardsState on every call
 * instead of a fixed snapshot.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.State
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState

class CardsStateGetter(private val cardsStateDelegate: State<CardsState>) : () -> CardsState {
    override fun invoke(): CardsState = cardsStateDelegate.value
}
