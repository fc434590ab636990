/*
 * Holds one logged screen record for a panelist, together with the actions recorded while that
 * screen was open.
 */
package com.nordalix.PanelApps.data.entities.trackers.actionlogs

import com.nordalix.PanelApps.utils.extensions.englishDateToStringEvent
import java.util.Date

/**
 * Both dates default to the moment of construction, formatted by englishDateToStringEvent, and
 * event defaults to "NotConcluded" until set.
 */
data class ScreenMap (
    val panelistID: String,
    val dateStart: String ?= Date().englishDateToStringEvent(),
    val dateEnd:  String ?= Date().englishDateToStringEvent(),
    val new_screen:  String ?= null,
    val previous_screen:  String ?= null,
    val event: String ?= "NotConcluded",
    val interruption: Boolean = false,
    val actions: MutableList<ActionsLog> = mutableListOf()
)
