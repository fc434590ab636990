/*
 * A singleton function object that always returns the fixed string "100".
 */
package com.nordalix.PanelApps.ui.compose.components.cards

object CardDailyStreakTutorialCount : () -> String {
    override fun invoke(): String = "100"
}
