/*
 * Groups a device and its screen entries into one tracker event record.
 */
package com.nordalix.PanelApps.data.entities.trackers.actionlogs

import java.util.Calendar

/**
 * timeZoneMilliseconds holds the raw UTC offset without daylight saving, for example "3600000" for
 * UTC+1.
 */
data class EventMap(
    val dateStart:String? = null,
    val dateEnd:String? = null,
    val device:Device = Device(),
    val screenMap:MutableList<ScreenMap> = mutableListOf(),
    val os:String = "Android",
    val appName:String = "queopinas".lowercase(),
    val timeZoneMilliseconds:String = Calendar.getInstance().timeZone.rawOffset.toString()) {
}
