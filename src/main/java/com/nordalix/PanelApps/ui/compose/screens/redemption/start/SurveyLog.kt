/*
 * Holds one completed survey's name, completion date and points as text.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

data class SurveyLog(
    val name: String = "",
    val completedOn: String = "",
    val points: String = ""
)
