package com.nordalix.PanelApps.data.entities.trackers.metabaseevents

import com.google.gson.annotations.SerializedName

/**
 * One analytics event for the trackers API: its name and its payload.
 */
data class MetabaseEvent<T>(
    @SerializedName("event_name") val eventName: String,
    @SerializedName("event_payload") val eventPayload: T
)
