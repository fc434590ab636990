/*
 * On creation, loads the user panel on the IO dispatcher. It moves the survey matching the stored
 * surveyId into SurveyTakingState and saves the panel without that survey. Load failures are
 * reported through operationStatus. A completion URL passed to onPageFinished triggers a bonus
 * award based on the survey's points and a stored percentage.
 */
package com.nordalix.PanelApps.ui.compose.screens.surveytaking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.extensions.markUrlAsAccessedFromApp

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class SurveyTakingViewModel constructor(private val userRepository: UserRepository) : ViewModel() {

    val operationStatus = MutableStateFlow<OperationStatus>(OperationStatus.OK)
    val surveyTakingState = MutableStateFlow(SurveyTakingState())
    private val userData = MutableStateFlow<UserPanel?>(null)

    /**
     * Read once at construction; an empty stored value becomes 0, which makes addBonusIncentive
     * award nothing.
     */
    private val bonusFactor = Integer.parseInt(
        userRepository.sp.get("bonus_percentage").ifEmpty { "0" })

    init {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A missing panel is turned into an exception so the catch reports it through
                // operationStatus.
                val userPanel = userRepository.get() ?: throw Exception()
                val surveyId = userRepository.sp.get("surveyId")
                // The survey being taken is moved into the state and removed from the list
                val newSurveyList =
                    userPanel.panelist.surveys.filter {
                        // The predicate has a side effect: a match is written to the state and
                        // dropped from the list. With duplicate ids the last match wins; with none
                        // the state keeps its defaults.
                        if (it.id.toString() == surveyId) {
                            surveyTakingState.value = SurveyTakingState(
                                surveyId = it.id.toString(),
                                url = it.url.markUrlAsAccessedFromApp(),
                                points = it.incentives,
                                hasBonus = userPanel.panelist.user.hasBonus
                            )
                            false
                        } else {
                            true
                        }
                    }
                userPanel.panelist.surveys = newSurveyList
                userData.value = userPanel
                userRepository.updateUser(userPanel)
                userRepository.sp.store("should_refresh", true)
            } catch (e: Exception) {
                operationStatus.value = e.getError()
            }
        }
    }

    private fun addBonusIncentive() {
        // userData is set by the init coroutine, so if that has not finished or has failed,
        // nothing is added.
        viewModelScope.launch {
            userData.value?.let { userPanel ->
                with(surveyTakingState.value) {
                    if (surveyId == "" || !hasBonus || bonusFactor == 0) return@launch
                    Timber.d("surveyPoints: $points")
                    // For example, points "33" with bonusFactor 20 gives 33 × 0.2 = 6.6, rounded
                    // to 7.
                    val bonus = (points.toFloat() * (bonusFactor / 100f)).roundToInt()
                    userRepository.addBonusIncentive(userPanel, bonus, "bonus", surveyId)
                }
            }
        }
    }

    fun onPageFinished(url: String) {

        // The regex must match the whole URL; hasBonus is checked again inside addBonusIncentive.
        if (Regex(UrlPatterns.COMPLETE).matches(url) && surveyTakingState.value.hasBonus) {
            addBonusIncentive()
        }
    }

    override fun onCleared() {

        // Clearing the stored id stops a later instance's init from selecting this survey again.
        userRepository.sp.store("surveyId", "")
        super.onCleared()
    }
}
