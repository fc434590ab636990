package com.nordalix.PanelApps.data.model.actionLogs

import android.os.Build
import java.util.Locale

data class Device(
    val deviceID:String? = null,
    val model:String? = Build.MODEL,
    val versionApp:String = "5.0.44",
    val isNetwork:String? = null,
    val screenResolution: MutableMap<String,Int> = mutableMapOf(),
    val systemLanguage:String = Locale.getDefault().toLanguageTag()){
}
