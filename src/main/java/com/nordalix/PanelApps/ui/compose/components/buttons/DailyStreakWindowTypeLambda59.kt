/*
 * Holds the WindowInfo given at construction and, on each call, returns its screenWidthInfo as
 * read at that moment.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import com.nordalix.PanelApps.utils.WindowInfo
import com.nordalix.PanelApps.utils.WindowType

internal class DailyStreakWindowTypeLambda59(
    private val windowInfo: WindowInfo
) : Function0<WindowType> {
    public override fun invoke(): WindowType = windowInfo.screenWidthInfo
}
