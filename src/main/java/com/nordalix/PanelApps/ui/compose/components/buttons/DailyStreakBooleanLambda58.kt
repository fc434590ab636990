/*
 * Singleton zero-argument function that returns true on every call, reading no state.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakBooleanLambda58 : Function0<Boolean> {
    public override fun invoke(): Boolean = true
}
