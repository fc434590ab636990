/*
 * Refreshes the monitor client's connection type, then starts its notification if permission
 * allows.
 */
package app.tasks

import com.smartme.monitor.SmartmeMonitorClient

class MonitorStartCoroutine(
    val client: SmartmeMonitorClient
) {
    operator fun invoke() {
        client.updateConnectionType()
        client.startNotificationIfPermissionGranted()
    }
}
