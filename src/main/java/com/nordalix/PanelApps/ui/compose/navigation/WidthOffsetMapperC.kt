/*
 * Reads only the width of the given size and ignores its height: IntSize(720, 1280) gives
 * IntOffset(720, 0).
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal val WidthOffsetMapperC: (IntSize) -> IntOffset = { width -> IntOffset(width.width, 0) }
