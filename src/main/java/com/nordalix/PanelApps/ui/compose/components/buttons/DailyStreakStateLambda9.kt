/*
 * Singleton supplier that builds DailyStreakState(2, 14) with isActive true on each call.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda9 : Function0<DailyStreakState> {
    public override fun invoke(): DailyStreakState = DailyStreakState(2, 14, isActive = true)
}
