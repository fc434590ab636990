package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// Horizontal offset of one full container width.
internal val WidthOffsetMapperA: (IntSize) -> IntOffset = { width -> IntOffset(width.width, 0) }
