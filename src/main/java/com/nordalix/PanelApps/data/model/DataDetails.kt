/*
 * Holds a panelist id, a count and two timestamp strings for that panelist.
 */
package com.nordalix.PanelApps.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys panelist_id, last_update and server_datetime into the camel-case
 * properties.
 */
data class DataDetails(
    @SerializedName("panelist_id")
    var panelistId: String = "",
    var count: Int = 0,
    @SerializedName("last_update")
    var lastUpdate: String = "2021-01-01 00:00:00",
    @SerializedName("server_datetime")
    var serverDate: String = "2021-01-01 00:00:00"
)
