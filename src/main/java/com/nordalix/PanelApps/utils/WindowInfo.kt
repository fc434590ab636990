package com.nordalix.PanelApps.utils

import android.content.res.Configuration
import androidx.compose.ui.unit.Dp

/** Window size classes by the screen's width or height in dp. */
enum class WindowType { Compact, Medium, Expanded }

data class WindowInfo(
    val screenWidthInfo: WindowType,
    val screenHeightInfo: WindowType,
    val screenWidth: Dp,
    val screenHeight: Dp,
    val configuration: Configuration?,
)
