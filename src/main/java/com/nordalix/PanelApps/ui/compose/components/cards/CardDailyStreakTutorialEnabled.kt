/*
 * A singleton function object whose invocation always returns true.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

object CardDailyStreakTutorialEnabled : () -> Boolean {
    override fun invoke(): Boolean = true
}
