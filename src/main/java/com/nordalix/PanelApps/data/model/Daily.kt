/*
 * Pairs a panelist id with a daily id, both as strings.
 */
package com.nordalix.PanelApps.data.model

class Daily {
    var panelistId: String = ""
    var dailyId: String = ""
}
