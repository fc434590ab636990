/*
 * Holds the account screen's text fields, each empty until loaded.
 */
package com.nordalix.PanelApps.ui.compose.screens.AccountInfo

data class AccountInfoState(
    val name: String = "",
    val email: String = "",
    val gender: String = "",
    val age: String = "",
    val address: String = "",
)
