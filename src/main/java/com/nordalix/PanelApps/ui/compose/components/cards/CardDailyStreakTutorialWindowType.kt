/*
 * Adapts a WindowInfo into a no-argument function that returns its screenWidthInfo. The property
 * is read again on every invocation rather than stored when the object is constructed.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import com.nordalix.PanelApps.utils.WindowInfo
import com.nordalix.PanelApps.utils.WindowType

class CardDailyStreakTutorialWindowType(private val windowInfo: WindowInfo) :
    () -> WindowType {
    override fun invoke(): WindowType = windowInfo.screenWidthInfo
}
