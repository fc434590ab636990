/*
 * Pairs a panelist id and device details with nullable installed-app entries.
 */
package com.nordalix.PanelApps.data.model

data class PanelistAppsInstalled (
    var panelistId: String,
    var device_name: String,
    var brand: String,
    var apps_instaled: List<AppsInstalled?>
)
