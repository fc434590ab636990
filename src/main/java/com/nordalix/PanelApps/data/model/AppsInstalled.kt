/*
 * One app record: name, package name, version and two flags.
 */
package com.nordalix.PanelApps.data.model

data class AppsInstalled(
    var name: String,
    var packageName: String,
    var version: String,
    var systemapp: Boolean,
    var enabled: Boolean
)
