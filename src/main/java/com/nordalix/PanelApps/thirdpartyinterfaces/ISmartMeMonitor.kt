package com.nordalix.PanelApps.thirdpartyinterfaces

/**
 * The app's view of the smartme monitor SDK (usage and audio monitoring for bonus points).
 */
interface ISmartMeMonitor {
    fun permissionsUpdated()
    fun updateMonitorState(isEnabled: Boolean)
    fun updateCredentials(userId: String, country: String)
    fun logOut()
    fun updateMonitorConfiguration()
}
