package com.nordalix.PanelApps.data.model.actionLogs

import com.nordalix.PanelApps.util.Util

/**
 * dateStart and dateEnd defaults are evaluated separately at each construction, so the two stamps
 * may differ slightly.
 */
data class ScreenMap (
    val id: String,
    val dateStart: String ?= Util.englishDateToStringEvent(),
    val dateEnd:  String ?= Util.englishDateToStringEvent(),
    val view:  String ?= null,
    val event: String ?= "NotConcluded",
    val interruption: Boolean = false,
    val actions: MutableList<ActionsLog> = mutableListOf()
)
