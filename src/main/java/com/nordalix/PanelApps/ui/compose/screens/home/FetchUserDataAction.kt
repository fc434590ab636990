/*
 * Turns HomeViewModel.fetchUserData into a no-argument callback for UI code.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

class FetchUserDataAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchUserData()
    }
}
