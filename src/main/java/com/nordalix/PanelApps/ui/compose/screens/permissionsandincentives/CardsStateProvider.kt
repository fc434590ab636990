/*
 * Adapts a Compose State of CardsState into a function, so the value is not read until the
 * function is invoked.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState

internal class CardsStateProvider(
    private val cardsStateDelegate: State<CardsState>
) : () -> CardsState {
    override fun invoke(): CardsState = cardsStateDelegate.value
}
