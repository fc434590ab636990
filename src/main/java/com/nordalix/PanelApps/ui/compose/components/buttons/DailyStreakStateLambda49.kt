/*
 * Singleton supplier that builds DailyStreakState(12, 14) with isActive true on each call.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakStateLambda49 : Function0<DailyStreakState> {
    public override fun invoke(): DailyStreakState = DailyStreakState(12, 14, isActive = true)
}
