/*
 * Singleton zero-argument callback whose invocation does nothing, for places that require an
 * action.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakUnitLambda44 : Function0<Unit> {
    public override fun invoke() {
    }
}
