package com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads

data class RedemptionSuccess(
    val pollsterId: String,
    val email: String,
    val site: String,
    val os: String,
    val app_section: String,
    val redemption_timestamp: String,
    val amount: String
)
