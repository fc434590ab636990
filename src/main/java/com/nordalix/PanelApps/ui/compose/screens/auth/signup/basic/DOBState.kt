/*
 * Bundles the birth date, which stays null until one is picked, its error text and the callback
 * that receives a new date.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import java.util.Date

data class DOBState(
    val dayOfBirth: Date? =null,
    val errorMessage: String = "",
    val onStateChange: (Date) -> Unit = {}
)
