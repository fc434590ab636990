/*
 * Wraps a Compose State of DailyStreakState as a function; each call reads the state's current
 * value rather than a captured copy.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState

internal class DailyStreakStateProvider(
    private val dailyStreakStateDelegate: State<DailyStreakState>
) : () -> DailyStreakState {
    override fun invoke(): DailyStreakState = dailyStreakStateDelegate.value
}
