package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

/** A country of the server's list: its shown name and its code (e.g. "MX"). */
data class CountryInfo(
    val name: String = "",
    val code: String = ""
)
