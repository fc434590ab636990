/*
 * Loads the stored panel once, when the view model is created, and publishes the result through
 * three state flows. Redemption providers become option states, with the threshold turned into
 * text, and completed surveys become log rows in reverse order. Any failure leaves the UI state at
 * its defaults and sets the operation status from the error.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.RedemptionOptionState
import com.nordalix.PanelApps.utils.extensions.setRightCurrency
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.paymentType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RedemptionStartViewModel(
    userRepository: UserRepository
) : ViewModel() {

    /**
     * Stays OK unless loading throws; it then holds the status mapped from the exception.
     */
    val operationStatus = MutableStateFlow(OperationStatus.OK)

    val uiState = MutableStateFlow(RedemptionStartState())

    /**
     * This is zero until the panel loads, and it is set before the mapping, so it can be set even
     * when a later step fails.
     */
    val panelistId = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            try {
                // A null panel becomes an exception, so it takes the same error path.
                val panel = userRepository.get() ?: throw Exception()

                val panelist = panel.panelist

                panelistId.value = panelist.user.id

                val activeIncentive = panelist.user.activeIncentive
                val redemptionOptions = panelist.redemptionProviders.map {
                    RedemptionOptionState(
                        redemptionType = paymentType(it.redemptionType),
                        currencySymbol = it.currency.setRightCurrency(),
                        rewardAmount = it.value,
                        threshold = it.threshold.toString(),
                        storesList = it.stores
                    )
                }
                // Most recent surveys first
                val surveyLogs = panelist.completedSurveyLogs.map {
                    SurveyLog(
                        name = it.name,
                        completedOn = it.completedOn,
                        points = it.points
                    )
                }.reversed()

                uiState.value = RedemptionStartState(
                    pointsProgress = activeIncentive,
                    redemptionOptions = redemptionOptions,
                    surveyLogs = surveyLogs
                )
            } catch (error: Exception) {
                operationStatus.value = error.getError()
            }
        }
    }

}
