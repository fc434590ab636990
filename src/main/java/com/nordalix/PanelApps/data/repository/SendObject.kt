package com.nordalix.PanelApps.data.repository

/**
 * Mutable holder for a panelist id, which defaults to an empty string.
 */
data class SendObject(
    var panelistId:String = ""
)
