/*
 * Returns screenWidthInfo from the WindowInfo passed at construction, reading it again on every
 * invocation without caching.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import com.nordalix.PanelApps.utils.WindowInfo
import com.nordalix.PanelApps.utils.WindowType

internal class DailyStreakWindowTypeLambda3(
    private val wi: WindowInfo
) : () -> WindowType {
    override fun invoke(): WindowType = wi.screenWidthInfo
}
