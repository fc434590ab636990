/*
 * A singleton function object whose invocation does nothing.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

object CardDailyStreakTutorialOnClick : () -> Unit {
    override fun invoke() {}
}
