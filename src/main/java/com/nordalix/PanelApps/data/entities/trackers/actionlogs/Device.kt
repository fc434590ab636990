/*
 * Describes the device attached to tracker events.
 */
package com.nordalix.PanelApps.data.entities.trackers.actionlogs

import android.os.Build
import java.util.Locale

/**
 * Model and language defaults are read from the system each time an instance is built, and copy()
 * shares the same serialID map.
 */
data class Device(
    val androidID:String? = null,
    val model:String? = Build.MODEL,
    val versionApp:String = "5.0.44",
    val networkType:String? = null,
    val serialID: MutableMap<String,Int> = mutableMapOf(),
    val systemLanguage:String = Locale.getDefault().toLanguageTag()){
}
