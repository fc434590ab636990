/*
 * Gson-serialized device description. Unless a caller overrides them, the defaults describe an
 * Android mobile device on app version "7.3.3" with a loopback registration IP.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

data class Platform(

    @SerializedName("device")
    val device: String = "mobile",

    @SerializedName("appInstalled")
    val appInstalled: Boolean = false,

    @SerializedName("registrationIp")
    val registrationIp: String = "127.0.0.1",

    @SerializedName("isMobile")
    val isMobile: Boolean = true,

    @SerializedName("appOS")
    val appOS: String = "android",

    @SerializedName("appVersion")
    val appVersion: String = "7.3.3"

)
