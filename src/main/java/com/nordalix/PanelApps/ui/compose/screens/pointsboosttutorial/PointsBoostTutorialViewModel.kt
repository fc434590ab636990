package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The daily-streak tutorial: the streak on offer (the last of the member's available streaks), the
 * step shown (1 to maxSteps, then the Finish page) and the member's answer.
 */
class PointsBoostTutorialViewModel(
    private val userRepository: UserRepository,
) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val dailyStreakState = MutableStateFlow(DailyStreakState())
    val stepCount = MutableStateFlow(1f)
    val maxSteps = MutableStateFlow(4f)
    val currentPage = MutableStateFlow(TutorialPage.Steps)

    init {
        userRepository.get()?.panelist?.availableStreaks?.lastOrNull()?.let { streak ->
            dailyStreakState.value = DailyStreakState(lastDay = streak.days.toInt(), reward = streak.reward)
        }
    }

    /** Next step; after the last one, the Finish page. */
    fun moveForward() {
        if (stepCount.value < maxSteps.value) stepCount.value += 1f
        else currentPage.value = TutorialPage.Finish
    }

    /**
     * Taking part checks in the first day of the offered streak on the server, so it becomes the
     * member's running streak; declining is remembered ("daily_streak_event_declined") so Home
     * stops offering it. onDone runs once the choice is kept; a failed check-in shows the error.
     */
    fun persistParticipationChoice(participate: Boolean, onDone: () -> Unit) {
        viewModelScope.launch {
            if (participate) {
                val userPanel = userRepository.get()
                val streak = userPanel?.panelist?.availableStreaks?.lastOrNull()
                if (userPanel != null && streak != null) {
                    val result = userRepository.checkInStreak(
                        accessToken = userPanel.accessToken,
                        panelistId = userPanel.panelist.user.id.toString(),
                        panelistEmail = userPanel.panelist.user.email,
                        panelistCountry = userPanel.panelist.user.country,
                        dailyStreakId = streak.id
                    )
                    if (result is Result.Failure) {
                        operationStatus.value = getError(result.error)
                        return@launch
                    }
                }
            }
            userRepository.sp.store("daily_streak_event_declined", !participate)
            onDone()
        }
    }
}
