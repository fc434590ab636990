package com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads

/**
 * One location fix of a panelist, as LocationTrackingService stored it.
 */
data class LocationTracked(
    val userID: String,
    val email: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val time: String
)
