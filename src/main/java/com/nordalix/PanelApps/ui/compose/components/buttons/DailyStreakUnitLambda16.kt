/*
 * A single stateless function object whose invocation does nothing and returns Unit.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakUnitLambda16 : () -> Unit {
    override fun invoke() {}
}
