/*
 * Links an id and packageName to a date and usedTime, all strings with no defaults.
 */
package com.nordalix.PanelApps.data.model

data class PanelistAppTime(
    var id: String,
    var packageName: String,
    var date: String,
    var usedTime: String)
