// Stand-in for the smartme monitor SDK (com.smartme.monitor), which can't be had here: it keeps
// the monitor's state in memory and does no monitoring. Only the members the app calls.
package com.smartme.monitor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class SmartmeMonitorClient(private val context: Context) {

    var isRunning = false
        private set
    var userId: String? = null
        private set
    var country: String? = null
        private set
    var connectionType = "none"
        private set
    var isNotificationShown = false
        private set
    var configurationLoads = 0
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
        isNotificationShown = false
    }

    fun setCredentials(userId: String, country: String) {
        this.userId = userId
        this.country = country
    }

    fun clearCredentials() {
        userId = null
        country = null
        stop()
    }

    fun refreshConfiguration() {
        configurationLoads++
    }

    fun updateConnectionType() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        connectionType = when {
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }

    fun startNotificationIfPermissionGranted() {
        isNotificationShown = isRunning && context.checkSelfPermission(
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }
}
