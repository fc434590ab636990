package com.nordalix.PanelApps.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.unit.dp

class DeviceInfoUtil(private val context: Context) {

    /** Width classes break at 600 and 840 dp, height classes at 480 and 900 dp. */
    fun windowInfo(): WindowInfo {
        val configuration = context.resources.configuration
        val width = configuration.screenWidthDp
        val height = configuration.screenHeightDp
        return WindowInfo(
            screenWidthInfo = when {
                width < 600 -> WindowType.Compact
                width < 840 -> WindowType.Medium
                else -> WindowType.Expanded
            },
            screenHeightInfo = when {
                height < 480 -> WindowType.Compact
                height < 900 -> WindowType.Medium
                else -> WindowType.Expanded
            },
            screenWidth = width.dp,
            screenHeight = height.dp,
            configuration = configuration,
        )
    }

    /** "wifi", "cellular", "ethernet", "other" or "none". */
    fun getNetworkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
