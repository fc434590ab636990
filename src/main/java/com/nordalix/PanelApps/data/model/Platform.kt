/*
 * Immutable data record whose defaults describe an Android mobile client; named arguments or copy
 * override single fields.
 */
package com.nordalix.PanelApps.data.model

data class Platform(
    val device: String = "mobile",
    val appInstalled: Boolean = false,
    val registrationIp: String = "127.0.0.1",
    val isMobile: Boolean = true,
    val appOS: String = "android",
    val appVersion: String = "5.0.44"
)
