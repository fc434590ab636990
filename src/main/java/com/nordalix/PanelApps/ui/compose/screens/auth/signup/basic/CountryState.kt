/*
 * Bundles the chosen country, its error text and the callback that reports a new choice to the
 * signup form.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

data class CountryState(
    val countryInfo: CountryInfo = CountryInfo(),
    val errorMessage: String = "",
    val onStateChange: (CountryInfo) -> Unit = {}
)
