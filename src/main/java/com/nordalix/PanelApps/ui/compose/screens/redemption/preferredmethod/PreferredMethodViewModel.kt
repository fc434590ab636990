/*
 * Loads the panelist once when the view model is created, turns its redemption providers into
 * option states, and publishes them with the points balance through uiState, while any failure
 * goes to operationStatus instead. savePaymentMethod stores the chosen type on the redemption
 * repository for later steps to read.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.nordalix.PanelApps.data.repository.RedemptionRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.logCustomEvent
import com.nordalix.PanelApps.utils.paymentType
import com.nordalix.PanelApps.utils.extensions.setRightCurrency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PreferredMethodViewModel(
    userRepository: UserRepository,
    private val redemptionRepository: RedemptionRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val uiState = MutableStateFlow<PreferredMethodState>(PreferredMethodState())
    val panelistId = MutableStateFlow(0)

    fun savePaymentMethod(type: PaymentType) {
        redemptionRepository.paymentType = type
    }

    /**
     * Logs the "redemptions_process" event with the email under "cp1"; a null email is passed
     * through as it is.
     */
    private fun handleFireBaseEvent(email: String?) {
        val properties = Bundle()
        properties.putString("cp1", email)
        firebaseAnalytics.logCustomEvent("redemptions_process", properties)
    }

    init {
        viewModelScope.launch {
            try {
                // A missing user or panelist throws so the catch below sets operationStatus, and
                // uiState then keeps its empty default.
                val panelist = userRepository.get()?.panelist ?: throw Exception()
                handleFireBaseEvent(panelist.user.email)
                panelistId.value = panelist.user.id
                val state = PreferredMethodState(
                    pointsProgress = panelist.user.activeIncentive,
                    redemptionOptions = panelist.redemptionProviders.map {
                        // A provider is active only when the active incentive meets or passes its
                        // threshold, so 500 points against a threshold of 2000 gives an inactive
                        // option.
                        RedemptionOptionState(
                            redemptionType = paymentType(it.redemptionType),
                            currencySymbol = it.currency.setRightCurrency(),
                            rewardAmount = it.value,
                            threshold = it.threshold.toString(),
                            storesList = it.stores,
                            isActive = (panelist.user.activeIncentive >= it.threshold)
                        )
                    })
                // The state is published in one assignment after every option is built, so
                // collectors never see a partial list.
                uiState.value = state
            } catch (e: Exception) {
                operationStatus.value = getError(e)
            }

        }
    }
}
