package app.tasks

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.smartme.monitor.SmartmeMonitorClient

import di.AppContainer

class PreferenceWriteCoroutine(
    val key: String,
    val value: String
) {
    // Stores the value under the key in the monitor's preference store, if the monitor is running
    suspend operator fun invoke() {
        // Each step is null-safe, so with no service, container or store the write is silently
        // skipped. A container of another type throws ClassCastException.
        SmartmeMonitorClient.monitorService
            ?.container
            ?.let { (it as AppContainer).sessionStorageManager.value }
            ?.dataStore
            ?.edit { it[stringPreferencesKey(key)] = value }
    }
}
