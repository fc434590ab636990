/*
 * Handles the result of the enable-permissions prompt. It stores false under
 * "show_enable_permissions_card", removes the ENABLE_PERMISSIONS card from the view model's cards
 * state, and opens the profile screen only when openProfile is true.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator

internal class EnablePermissionsResultHandler(
    private val viewModel: HomeViewModel,
    private val context: MainComposeActivity,
    private val navigator: AppNavigator,
) : (Boolean) -> Unit {
    override fun invoke(openProfile: Boolean) {
        AppApplication.sp.store("show_enable_permissions_card", false)
        // Drop the permissions card from the shown cards
        val cardsState = this.viewModel.cardsState
        // copy keeps every other CardsState field, and assigning a new value lets observers of the
        // state see the change; filter drops every matching entry and leaves the list unchanged if
        // none is present.
        cardsState.value = cardsState.value.copy(
            cardsList = this.viewModel.cardsState.value.cardsList
                .filter { it != CardType.ENABLE_PERMISSIONS }
        )
        // Navigation runs only after the card has been removed, so the home cards are already
        // updated when the user comes back.
        if (openProfile) {
            goToProfileScreen(
                this.context,
                this.navigator
            )
        }
    }
}
