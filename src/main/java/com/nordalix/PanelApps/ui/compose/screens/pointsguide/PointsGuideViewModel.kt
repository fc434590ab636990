/*
 * Loads the user's redemption providers once, when the view model is created, and exposes them as
 * RedemptionOptionState items through a StateFlow. The load runs in viewModelScope, so it is
 * cancelled along with the view model.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.paymentType
import com.nordalix.PanelApps.utils.extensions.setRightCurrency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PointsGuideViewModel(
    userRepository: UserRepository,
) : ViewModel() {

    /**
     * Starts empty, so collectors see an empty list until the load succeeds, and keep seeing it if
     * the load fails.
     */
    val pointsGuideState: MutableStateFlow<List<RedemptionOptionState>> = MutableStateFlow(emptyList())

    init {
        viewModelScope.launch {
            try {
                // A null user is turned into an exception so it leaves through the same catch as a
                // failed fetch.
                val userData = userRepository.get() ?: throw Exception()
                // Maps each provider one to one, keeping order: the type code goes through
                // paymentType, currency through setRightCurrency, and threshold becomes its string
                // form.
                pointsGuideState.value = userData.panelist.redemptionProviders.map { redemptionOption ->
                    RedemptionOptionState(
                        redemptionType = paymentType(redemptionOption.redemptionType),
                        currencySymbol = redemptionOption.currency.setRightCurrency(),
                        rewardAmount = redemptionOption.value,
                        threshold = redemptionOption.threshold.toString(),
                        storesList = redemptionOption.stores
                    )
                }

            } catch (e: Exception) {
                // Any failure only ends the coroutine, leaving the state as it was.
                return@launch
            }
        }
    }
}
