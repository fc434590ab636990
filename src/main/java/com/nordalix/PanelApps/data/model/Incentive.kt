/*
 * Integer amount for a panelistId; reason and projectId default to empty strings.
 */
package com.nordalix.PanelApps.data.model

data class Incentive(
    var panelistId: String,
    var amount: Int,
    var reason: String = "",
    var projectId: String = ""
)
