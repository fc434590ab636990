/*
 * Exposes a Compose State as a no-argument function, so each call reads the latest
 * DailyStreakState rather than the value at construction.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.runtime.State
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

class DailyStreakStateGetter(private val dailyStreakStateDelegate: State<DailyStreakState>) : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = dailyStreakStateDelegate.value
}
