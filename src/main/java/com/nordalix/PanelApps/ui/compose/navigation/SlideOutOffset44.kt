/*
 * Maps content size to an offset one full width right, no vertical shift: 1080×1920 gives (1080,
 * 0).
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

object SlideOutOffset44 : (IntSize) -> IntOffset {
  override fun invoke(fullSize: IntSize): IntOffset {
    return IntOffset(fullSize.width, 0)
  }
}
