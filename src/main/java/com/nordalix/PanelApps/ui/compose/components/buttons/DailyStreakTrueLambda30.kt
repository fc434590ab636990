/*
 * A single stateless function object whose invocation always returns true.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object DailyStreakTrueLambda30 : () -> Boolean {
    override fun invoke(): Boolean = true
}
