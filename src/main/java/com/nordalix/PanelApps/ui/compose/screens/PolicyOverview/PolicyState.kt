package com.nordalix.PanelApps.ui.compose.screens.PolicyOverview

/**
 * The policy on screen: its title and its text.
 */
data class PolicyState(
    val title: String = "",
    val body: String = "",
)
