/*
 * Turns a size into a purely horizontal offset of its full width: IntSize(1080, 1920) gives
 * IntOffset(1080, 0).
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal val WidthOffsetMapperB: (IntSize) -> IntOffset = { width -> IntOffset(width.width, 0) }
