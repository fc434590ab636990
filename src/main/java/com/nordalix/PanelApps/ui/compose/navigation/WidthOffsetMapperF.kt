/*
 * Produces a horizontal offset equal to the full width and drops the height: IntSize(1080, 2400)
 * gives IntOffset(1080, 0).
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal val WidthOffsetMapperF: (IntSize) -> IntOffset = { width -> IntOffset(width.width, 0) }
