package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import app.tasks.MonitorStartCoroutine
import com.nordalix.PanelApps.thirdpartyinterfaces.ISmartMeMonitor
import com.smartme.monitor.SmartmeMonitorClient

/**
 * ISmartMeMonitor on top of the smartme monitor client.
 */
class SmartMeMonitor(context: Context) : ISmartMeMonitor {

    private val client = SmartmeMonitorClient(context.applicationContext)

    override fun permissionsUpdated() {
        MonitorStartCoroutine(client)()
    }

    override fun updateMonitorState(isEnabled: Boolean) {
        if (isEnabled) client.start() else client.stop()
    }

    override fun updateCredentials(userId: String, country: String) {
        client.setCredentials(userId, country)
    }

    override fun logOut() {
        client.clearCredentials()
    }

    override fun updateMonitorConfiguration() {
        client.refreshConfiguration()
    }
}
