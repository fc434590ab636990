package com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads

data class SurveyStarted(
    val user_id: String,
    val email: String,
    val country: String,
    val device_type: String,
    val activity: String,
    val time_stamp: String,
    val session_id: String
)
