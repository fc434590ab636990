/*
 * Maps content size to an exit offset one width rightward, y zero.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal val SlideOutOffset = { width: IntSize -> IntOffset.Zero.copy(x = width.width) }
