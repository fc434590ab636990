/*
 * Works out the window size info once from the Android context and provides it to a subtree.
 * WindowInfoProvider builds a DeviceInfoUtil from LocalContext, remembers its windowInfo result,
 * and provides it through LocalWindowInfo, which localWindowInfo also refers to.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.utils.DeviceInfoUtil
import com.nordalix.PanelApps.utils.WindowInfo
import com.nordalix.PanelApps.utils.WindowType

/**
 * This Compact, 0.dp fallback is read only when no WindowInfoProvider is above the reader.
 */
val LocalWindowInfo = staticCompositionLocalOf {
    WindowInfo(
        screenWidthInfo = WindowType.Compact,
        screenHeightInfo = WindowType.Compact,
        screenWidth = 0.dp,
        screenHeight = 0.dp,
        configuration = null
    )
}
/**
 * Without JvmName both properties would compile to the same getter name, getLocalWindowInfo, and
 * clash.
 */
@get:JvmName("getLocalWindowInfoAlias") val localWindowInfo = LocalWindowInfo

@Composable fun WindowInfoProvider(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // With no keys, remember computes the info only once per composition and does not recompute it
    // on recomposition.
    val windowInfo = remember {
        DeviceInfoUtil(context).windowInfo()
    }
    CompositionLocalProvider(LocalWindowInfo provides windowInfo, content = content)
}
