package com.nordalix.PanelApps.data.model.actionLogs

import java.util.Calendar

data class EventMap(
    val startDate:String? = null,
    val endDate:String? = null,
    val device:Device = Device(),
    val screenMap:MutableList<ScreenMap> = mutableListOf(),
    val os:String = "Android",
    val appName:String = "queopinas".lowercase(),
    val timeZoneMilliseconds:String = Calendar.getInstance().timeZone.rawOffset.toString()) {
}
