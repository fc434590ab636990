package com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads

/**
 * A session in the app; endDate stays null while the session is open.
 */
data class AppSession(
    val userID: String,
    val email: String,
    val country: String,
    val platform: String,
    val startDate: String,
    val endDate: String?
)
