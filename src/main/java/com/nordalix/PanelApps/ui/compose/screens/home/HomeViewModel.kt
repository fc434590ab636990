/*
 * Backs the home screen: it loads the user's panel data, turns it into observable state for the
 * survey list, user info, cards, daily streak and pop-up overlays, and reports permission changes
 * to analytics. `fetchUserData` renders the stored `UserPanel` first, then fetches fresh data and
 * renders again, so both passes go through `updateUIState`. Several one-time flags in
 * `userRepository.sp` (registration points, streak reward, permission prompt) are read during
 * rendering and cleared once they are used, so each pop-up is queued at most once. Overlays are
 * kept as a list in `pendingInteractiveOverlays` and changed only through `addOverlay` and
 * `removeOverlay`.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItemState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.PermissionsHandler
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.logCustomEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeViewModel(
    internal val userRepository: UserRepository,
    private val permissionsUtil: PermissionsHandler,
    private val notifyPermissionsUpdated: () -> Unit,
) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val surveysListState = MutableStateFlow(SurveyListState())
    val userInfo = MutableStateFlow(UserInfoState())
    val panelistId = MutableStateFlow(0)
    val pendingInteractiveOverlays = MutableStateFlow<List<InteractiveOverlay>>(emptyList())
    val cardsState = MutableStateFlow(CardsState())
    val dailyStreakState = MutableStateFlow(DailyStreakState())

    fun fetchUserData() {
        viewModelScope.launch {
            try {
                // A missing local panel throws, which jumps to the catch below, so the remote
                // fetch is skipped and the list is marked NOT_LOADED.
                val userPanel = userRepository.get() ?: throw Exception()
                // The first render passes true, so only user info, pop-ups and permission prompts
                // are drawn from stored data; the survey list and cards wait for the remote
                // result.
                updateUIState(userPanel, true)

                // The status is set to LOADING only after the stored render, so observers see
                // loading while the remote fetch runs.
                surveysListState.update { it.copy(status = FetchSurveyStatus.LOADING) }

                when (val result = userRepository.fetchUserData()) {
                    is Result.Failure -> {
                        operationStatus.update { getError(result.error) }
                        surveysListState.update { it.copy(status = FetchSurveyStatus.NOT_LOADED) }
                    }

                    is Result.Success -> {
                        result.data?.let { userPanel ->
                            updateUIState(userPanel, internalFetch = false)
                            // Permission transitions are checked only after a successful remote
                            // fetch that returned data, not after the stored render.
                            notifyPermissionStateChange(userPanel.panelist.user.id.toString())
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                surveysListState.update { it.copy(status = FetchSurveyStatus.NOT_LOADED) }
                operationStatus.update { getError(e) }
            }
        }
    }

    /**
     * With `internalFetch` true, the survey list and cards are not rebuilt; user info, pop-ups,
     * permission prompts and `panelistId` are always updated. Note that the default is false, so a
     * plain call rebuilds everything.
     */
    private fun updateUIState(
        userPanel: UserPanel,
        internalFetch: Boolean = false
    ) {
        // This is read once and shared by the bonus update, the survey bonus label and the card
        // choice, so all three agree within one render.
        val hasAllPermissions = permissionsUtil.allPermissionsGranted()
        if (!internalFetch) {
            updateBonusStatus(userPanel, hasAllPermissions)
            val bonusPercent = userRepository.sp.get("bonus_percentage")
            // The state is replaced rather than copied. The status follows the list size, so zero
            // surveys gives NOT_LOADED and one or more gives LOADED. Each item shows the stored
            // bonus percentage only when every permission is granted, and an empty string
            // otherwise.
            surveysListState.update {
                SurveyListState(
                    surveysList = userPanel.panelist.surveys.map { surveyItem ->
                        SurveyItemState(
                            id = surveyItem.id,
                            incentive = surveyItem.incentives,
                            loi = surveyItem.lois,
                            url = surveyItem.url,
                            bonusPercentage = if (hasAllPermissions) bonusPercent else ""
                        )
                    },
                    status = if (userPanel.panelist.surveys.isNotEmpty()) FetchSurveyStatus.LOADED else FetchSurveyStatus.NOT_LOADED
                )
            }

            cardsState.update {
                // The trailing lambda is passed to `copy` as its last argument. When called, it
                // removes every card equal to the given one from the list `cardsState` holds at
                // that moment, not from the list built here.
                it.copy(
                    cardsList = handleCardsVisibility(
                        userPanel,
                        permissionsHandled = hasAllPermissions
                    )
                ) { cardToRemove -> cardsState.update { it.copy(cardsList = it.cardsList.filterNot { it == cardToRemove }) } }
            }
        }

        userInfo.update {
            UserInfoState(
                userName = userPanel.panelist.user.firstName,
                userPoints = userPanel.panelist.user.activeIncentive.toString(),
                minimumPoints = userPanel.panelist.minimalThreshold.toString()
            )
        }

        // Both pop-up checks run on the stored render and again on the remote render. Because each
        // check clears its flag, the first pass consumes it and the second pass finds nothing.
        showPointsWonPopupIfRegistrationPointsGranted()
        showStreakCompletePopup(userPanel)

        // This is a one-time prompt. The notification overlay depends on the device permission,
        // while the "earn points" overlay depends on the five permission flags reported in the
        // panel data, and any one of them being false is enough. The flag is then cleared through
        // `AppApplication.sp`.
        if (userRepository.sp.get("shouldAskForPermission", false)) {
            if (!permissionsUtil.hasPermission(Permission.POST_NOTIFICATIONS.identifier)) {
                addOverlay(InteractiveOverlay.GrantNotificationPermission)
            }
            val appPermissions = userPanel.panelist.appPermissions
            if (!appPermissions.location || !appPermissions.camera || !appPermissions.microphone
                || !appPermissions.backgroundLocation || !appPermissions.appUsage
            ) {
                addOverlay(InteractiveOverlay.GrantPermissionsEarnPoints)
            }
            notifyPermissionsUpdated()
            AppApplication.sp.store("shouldAskForPermission", false)
        }
        panelistId.update { userPanel.panelist.user.id }
    }

    private fun showStreakCompletePopup(userPanel: UserPanel) {
        // The key is built per user, so for user 42 it is "daily_streak_reward42". A stored "50"
        // queues `DailyStreakComplete(50)`, and the value is then blanked so the pop-up shows
        // once. Text that is not a number makes `toInt` throw.
        val rewardText =
            userRepository.sp.get("daily_streak_reward" + userPanel.panelist.user.id)
        if (rewardText.isNotEmpty()) {
            addOverlay(InteractiveOverlay.DailyStreakComplete(rewardText.toInt()))
            userRepository.sp.store(
                "daily_streak_reward" + userPanel.panelist.user.id,
                ""
            )
        }
    }

    private fun updateBonusStatus(userPanel: UserPanel, allPermissionsGranted: Boolean) {
        // This runs in its own coroutine and is not awaited, so the survey list is built before
        // the bonus change finishes. A bonus is added only when every permission is granted and
        // none exists yet. It is removed only when some permission is missing and a bonus exists;
        // otherwise nothing happens.
        viewModelScope.launch {
            Timber.d("allPermissionsGranted: $allPermissionsGranted")
            Timber.d("hasBonus: ${userPanel.panelist.user.hasBonus}")
            if (allPermissionsGranted && !userPanel.panelist.user.hasBonus)
                userRepository.addBonus(userPanel)
            if (!allPermissionsGranted && userPanel.panelist.user.hasBonus)
                userRepository.removeBonus(userPanel)
        }
    }

    /**
     * Cards are added in a fixed order: tutorial, streak button, enable permissions. The tutorial
     * needs `availableStreaks` non-empty and `currentStreaks` empty, while the button needs
     * `currentStreaks` non-empty, so the two never appear together. The permissions card needs no
     * tutorial, missing permissions, the stored flag and a non-empty bonus percentage.
     */
    private fun handleCardsVisibility(
        userPanel: UserPanel,
        permissionsHandled: Boolean
    ): List<CardType> {
        val cardsList: MutableList<CardType> = mutableListOf()
        val userDailyStreaksAreEmpty = userPanel.panelist.availableStreaks.isEmpty()
        val isStreakCardEmpty = userPanel.panelist.currentStreaks.isEmpty()
        val streaksIsNotEmpty = !(userDailyStreaksAreEmpty && isStreakCardEmpty)
        val streaksIsNotEmptyAndCardIsEmpty = !userDailyStreaksAreEmpty && isStreakCardEmpty
        // This reduces to `currentStreaks` being non-empty, because `!isStreakCardEmpty` already
        // makes `streaksIsNotEmpty` true.
        val streaksAreNotEmptyAndCardIsVisible = streaksIsNotEmpty && !isStreakCardEmpty
        val shouldShowDailyEventTutorialCard = streaksIsNotEmptyAndCardIsEmpty &&
                !userRepository.sp.get("daily_streak_event_declined", false)
        val shouldShowEnablePermissionCard =
            !(shouldShowDailyEventTutorialCard || permissionsHandled) && userRepository.sp.get(
                "show_enable_permissions_card",
                false
            )

        if (shouldShowDailyEventTutorialCard) {
            // `last()` cannot fail here, because this branch requires `availableStreaks` to be
            // non-empty.
            val availableStreak = userPanel.panelist.availableStreaks.last()
            dailyStreakState.update {
                DailyStreakState(
                    lastDay = availableStreak.days.toInt(),
                    reward = availableStreak.reward
                )
            }
            cardsList.add(CardType.DAILY_STREAK_TUTORIAL)
        }

        if (streaksAreNotEmptyAndCardIsVisible) {
            // `last()` cannot fail here, because this branch requires `currentStreaks` to be
            // non-empty. This state replaces the one set by the tutorial branch only when that
            // branch did not run.
            val currentStreak = userPanel.panelist.currentStreaks.last()
            Timber.d("dailyStreak - currentStreak: $currentStreak")
            dailyStreakState.update {
                DailyStreakState(
                    currentDay = currentStreak.streak,
                    lastDay = currentStreak.days.toInt(),
                    reward = currentStreak.reward,
                    isActive = permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)
                )
            }
            cardsList.add(CardType.DAILY_STREAK_BUTTON)
        }
        val bonusPercentage =
            userRepository.sp.get("bonus_percentage")
        if (shouldShowEnablePermissionCard && bonusPercentage.isNotEmpty()) {
            cardsList.add(CardType.ENABLE_PERMISSIONS)
        }
        return cardsList
    }

    fun logout(onSuccess: () -> Unit) {
        viewModelScope.launch {
            val result = userRepository.logout()
            // The repository's numeric result counts as success when it is 0 or more; -1 or less
            // reports an IO error instead of calling `onSuccess`.
            if (result > -1) {
                onSuccess()
            } else {
                operationStatus.update { OperationStatus.IO }
            }
        }
    }

    private fun showPointsWonPopupIfRegistrationPointsGranted() {
        if (userRepository.sp.get("incentive", false)) {
            // The registration popup always shows REGISTRATION_POINTS; the flag is cleared so it
            // appears once.
            addOverlay(InteractiveOverlay.PointsWon(SignupRepository.REGISTRATION_POINTS))
            userRepository.sp.store("incentive", false)
        }
    }

    fun removeOverlay(overlay: InteractiveOverlay?) {
        // A null overlay is ignored, so callers can pass an overlay that may or may not be
        // present.
        if (overlay == null) return
        viewModelScope.launch {
            // Emit an empty list, wait, then restore the remaining overlays
            val currentOverlays = ArrayList(pendingInteractiveOverlays.value)
            // Clearing the list before the delay makes observers see an empty list for 300 ms; the
            // remaining overlays are then restored from the snapshot taken before clearing, together
            // with whatever the list holds after the delay.
            pendingInteractiveOverlays.value = emptyList()
            delay(300)
            // Removal compares identity, so only this exact instance is dropped and an equal but
            // separate overlay stays. For example, with [A, B] and C added during the delay, the
            // result is [A, B] + [C] filtered of A, giving [B, C].
            pendingInteractiveOverlays.value =
                (currentOverlays + pendingInteractiveOverlays.value).filter { it !== overlay }
        }
    }

    fun addOverlay(
        overlay: InteractiveOverlay,
        delayBeforeShowingThePopup: Long = 0L
    ) {
        viewModelScope.launch {
            // With a positive delay, the overlay is appended only after waiting. With 0 or a
            // negative value, it is appended as soon as the coroutine runs.
            if (delayBeforeShowingThePopup > 0) delay(delayBeforeShowingThePopup)
            // `+=` assigns a new list, so observers of the flow see a new value containing every
            // earlier overlay plus this one.
            pendingInteractiveOverlays.value += overlay
        }
    }

    private fun notifyPermissionStateChange(userId: String) {
        // This runs on the IO dispatcher. Every permission follows the same pattern: compare the
        // stored last status (false if never stored) with the current one, and only on a change
        // log the event with the shared empty bundle and store the new status.
        viewModelScope.launch(Dispatchers.IO) {
            val bundle = Bundle()
            // Example: on the first run with the microphone granted, the stored value defaults to
            // false and the current value is true, so "permission_microphone" is logged and true
            // is stored. Later runs log nothing until the permission is revoked.
            val previouslyHadPermission = userRepository.sp.get(
                "microphone_permission_status", false
            )
            val permissionNow = permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)

            // KO
            if (previouslyHadPermission && !permissionNow) {
                logCustomEvent(
                    userRepository.fAnalytics,
                    "permission_microphone_remove",
                    bundle
                )
                userRepository.sp.store(
                    "microphone_permission_status",
                    false
                )

            }

            // OK
            if (!previouslyHadPermission && permissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_microphone", bundle)
                userRepository.sp.store("microphone_permission_status", true)

            }
            // Location follows the same transition check, using its own stored key and events.
            val locationPreviouslyHadPermission =
                userRepository.sp.get("location_permission_status", false)
            val locationPermissionNow =
                permissionsUtil.hasPermission(Permission.LOCATION.identifier)

            //KO
            if (locationPreviouslyHadPermission && !locationPermissionNow) {
                logCustomEvent(
                    userRepository.fAnalytics,
                    "permission_location_remove",
                    bundle
                )
                userRepository.sp.store(
                    "location_permission_status",
                    false
                )
            }

            //OK
            if (!locationPreviouslyHadPermission && locationPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_location", bundle)
                userRepository.sp.store(
                    "location_permission_status",
                    true
                )
            }
            // Camera follows the same transition check, using its own stored key and events.
            val cameraPreviouslyHadPermission =
                userRepository.sp.get("camera_permission_status", false)
            val cameraPermissionNow =
                permissionsUtil.hasPermission(Permission.CAMERA.identifier)

            //KO
            if (cameraPreviouslyHadPermission && !cameraPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_camera_remove", bundle)
                userRepository.sp.store(
                    "camera_permission_status",
                    false
                )
            }

            // OK
            if (!cameraPreviouslyHadPermission && cameraPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_camera", bundle)
                userRepository.sp.store(
                    "camera_permission_status",
                    true
                )

            }
            // Background location is checked only on Android 10 (API 29, Q) and above. On older
            // versions its stored status is never read or written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val backgroundLocationPreviouslyHadPermission = userRepository.sp
                    .get("bg_location_permission_status", false)
                val backgroundLocationPermissionNow =
                    permissionsUtil.hasPermission(
                        Permission.BACKGROUND_LOCATION.identifier
                    )
                if (backgroundLocationPreviouslyHadPermission && !backgroundLocationPermissionNow) {
                    logCustomEvent(
                        userRepository.fAnalytics,
                        "permission_background_location_remove", bundle
                    )
                    userRepository.sp.store(
                        "bg_location_permission_status",
                        false
                    )
                }
                if (!backgroundLocationPreviouslyHadPermission && backgroundLocationPermissionNow) {
                    logCustomEvent(userRepository.fAnalytics, "permission_background_location", bundle)
                    userRepository.sp.store(
                        "bg_location_permission_status",
                        true
                    )
                }
            }
            // App usage follows the same transition check; its events are named
            // "permission_app_detect" and "permission_app_detect_remove".
            val appUsagePreviouslyHadPermission =
                userRepository.sp.get("app_usage_permission_status", false)
            val appUsagePermissionNow =
                permissionsUtil.hasPermission(Permission.APP_USAGE.identifier)

            if (appUsagePreviouslyHadPermission && !appUsagePermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_app_detect_remove", bundle)
                userRepository.sp.store(
                    "app_usage_permission_status",
                    false
                )
            }
            if (!appUsagePreviouslyHadPermission && appUsagePermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_app_detect", bundle)
                userRepository.sp.store(
                    "app_usage_permission_status",
                    true
                )
            }

        }

    }
}
