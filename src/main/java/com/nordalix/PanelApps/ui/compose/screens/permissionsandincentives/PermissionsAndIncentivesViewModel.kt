/*
 * Backs the permissions and incentives screen: it loads the stored user panel, publishes account
 * info, permission toggles, cards, the daily streak and a queue of overlays as state flows for the
 * UI to read. At start, init loads the panel once, logs permission changes since the last run,
 * syncs the bonus flag and builds the toggles and cards. When the user answers a permission
 * prompt, handlePermission marks newly rewarded permissions on the panel, sends them, adds the
 * points and rebuilds the same toggles, cards and overlays. A key-value store on the repository
 * carries flags between runs, such as the last-known status of each permission, a pending streak
 * reward and the bonus name.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.permission.AppPermissions
import com.nordalix.PanelApps.data.entities.permission.PermissionSend
import com.nordalix.PanelApps.data.entities.user.User
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.cards.CardType
import com.nordalix.PanelApps.ui.compose.components.cards.CardsState
import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.Permission
import com.nordalix.PanelApps.utils.PermissionsHandler
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.getFullAddress
import com.nordalix.PanelApps.utils.logCustomEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PermissionsAndIncentivesViewModel(
    private val userRepository: UserRepository,
    private val permissionsUtil: PermissionsHandler
) : ViewModel() {

    /**
     * Stays 0 until init has loaded the user, then holds that user's id.
     */
    val panelistId = MutableStateFlow(0)
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    /**
     * Queue of overlays the UI shows; addOverlay appends and removeOverlay takes one out, so order
     * is arrival order.
     */
    val pendingInteractiveOverlays = MutableStateFlow<List<InteractiveOverlay>>(emptyList())

    val accountInfoState = MutableStateFlow(AccountInfoState())
    /**
     * -1 until init loads the user, then the user's activeIncentive value.
     */
    val pointsProgressState = MutableStateFlow(-1)

    val locationToggleState = MutableStateFlow(PermissionTogglesState())
    val cameraToggleState = MutableStateFlow(PermissionTogglesState())
    val microphoneToggleState = MutableStateFlow(PermissionTogglesState())
    val backgroundLocationToggleState = MutableStateFlow(PermissionTogglesState())
    val appUsageToggleState = MutableStateFlow(PermissionTogglesState())

    val cardsState = MutableStateFlow(CardsState())
    val dailyStreakState = MutableStateFlow(DailyStreakState())

    /**
     * Cleared at the end of every handlePermission run, whether it succeeded, failed or threw.
     */
    val currentRequestPermission = MutableStateFlow("")

    init {
        viewModelScope.launch {
            try {
                // A missing panel is raised as a plain Exception so the catch below turns it into
                // an error status and none of the later steps run.
                val userPanel = userRepository.get() ?: throw Exception()
                panelistId.value = userPanel.panelist.user.id
                // Runs in its own coroutine and is not awaited, so the analytics check can finish
                // after the UI state below is set.
                notifyPermissionStateChange(userPanel.panelist.user.id.toString())
                updateAccountInfoUIState(userPanel.panelist.user)
                // Computed once and shared by the bonus sync and the card list so both see the
                // same answer.
                val allPermissionsGranted = permissionsUtil.allPermissionsGranted()
                // Child coroutine, so the bonus add or remove runs alongside the card and toggle
                // setup and a slow call there does not hold them up.
                launch {
                    updateBonusStatus(userPanel, allPermissionsGranted)
                }
                cardsState.value = cardsState.value.copy(
                    cardsList = handleCardsVisibility(userPanel, allPermissionsGranted)
                )
                // false keeps each toggle's current isChecked; on first load that is the default
                // from PermissionTogglesState(). This call also shows a pending streak reward
                // popup.
                updatePermissionsUIState(userPanel, false)
            } catch (e: Exception) {
                operationStatus.value = getError(e)
            }
        }
    }

    /**
     * Keeps the stored bonus flag in step with bonusStatus: add when it is true and the user has
     * no bonus, remove when it is false and the user has one; when they already agree no call is
     * made.
     */
    private fun updateBonusStatus(userPanel: UserPanel, bonusStatus: Boolean) {
        viewModelScope.launch {
            if (bonusStatus && !userPanel.panelist.user.hasBonus) {
                userRepository.addBonus(userPanel)
            }
            if (!bonusStatus && userPanel.panelist.user.hasBonus) {
                userRepository.removeBonus(userPanel)
            }
        }
    }

    /**
     * Builds the card list in display order: at most one streak card first, then at most one bonus
     * card. Example: currentStreaks holds two entries, so the progress card uses the last one;
     * with "bonus_percentage" stored and showBonusEnabledCard false the result is
     * [DAILY_STREAK_PROGRESS, BONUS_DISABLED].
     */
    private fun handleCardsVisibility(userPanel: UserPanel, showBonusEnabledCard: Boolean): List<CardType> {
        val cardsToShow = mutableListOf<CardType>()
        // Starts true so that, when a streak is already in progress, the stored flag is not read.
        var newEventDeclined = true
        val newEventOffered = userPanel.panelist.availableStreaks.isNotEmpty() || userPanel.panelist.currentStreaks.isNotEmpty()

        val showDailyStreakProgress = userPanel.panelist.currentStreaks.isNotEmpty()
        // The stored flag is read only when a streak is offered but none is in progress; it
        // defaults to false, so the tutorial card is hidden until the flag has been stored as
        // true.
        if(!showDailyStreakProgress && newEventOffered) {
            newEventDeclined = userRepository.sp.get("daily_streak_event_declined", false)
        }

        val showDailyStreakTutorial = newEventOffered && newEventDeclined
        if (showDailyStreakProgress) {
            // Only the last current streak drives the progress card; earlier entries are ignored.
            val availableStreak = userPanel.panelist.currentStreaks.last()
            dailyStreakState.value =
                DailyStreakState(
                    availableStreak.streak,
                    availableStreak.days.toInt(),
                    availableStreak.reward,
                    permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)
                )
            cardsToShow.add(CardType.DAILY_STREAK_PROGRESS)
        } else if (showDailyStreakTutorial) {
            // Safe to call last() here only because showDailyStreakTutorial requires an offer and
            // this branch runs only when currentStreaks is empty, so availableStreaks is not
            // empty.
            val dailyStreak = userPanel.panelist.availableStreaks.last()
            dailyStreakState.value = DailyStreakState(
                lastDay = dailyStreak.days.toInt(),
                reward = dailyStreak.reward
            )
            cardsToShow.add(CardType.DAILY_STREAK_TUTORIAL)
        }

        val bonusName = userRepository.sp.get<String>("bonus_percentage")
        // With no stored bonus name neither bonus card is added, whatever showBonusEnabledCard
        // says.
        if (bonusName.isNotEmpty()) {
            if (showBonusEnabledCard) {
                cardsToShow.add(CardType.BONUS_ENABLED)
            } else {
                cardsToShow.add(CardType.BONUS_DISABLED)
            }
        }
        return cardsToShow
    }

    /**
     * Rebuilds the account card from the user object and copies activeIncentive into the points
     * progress flow.
     */
    private fun updateAccountInfoUIState(user: User) {
        accountInfoState.value = AccountInfoState(
            user.firstName + " " + user.lastName, user.email, user.gender,
            user.age.toString(), getFullAddress(user)
        )
        pointsProgressState.value = user.activeIncentive
    }

    /**
     * On each toggle, permissionGranted mirrors the OS permission and hasCollectedReward mirrors the
     * flag stored on the panelist. With isJsonUpToDate true, every isChecked resets to false. Otherwise the
     * current isChecked is kept. This call also shows any pending streak reward.
     */
    private fun updatePermissionsUIState(userPanel: UserPanel, isJsonUpToDate: Boolean) {
        // Each toggle below follows the same pattern; the reused hasPermission and
        // hasPermissionNative variables are overwritten before every block.
        val appPermissions = userPanel.panelist.appPermissions
        var hasPermission = appPermissions.location
        var hasPermissionNative = permissionsUtil.hasPermission(Permission.LOCATION.identifier)
        locationToggleState.value = PermissionTogglesState(
            permissionGranted = hasPermissionNative,
            hasCollectedReward = hasPermission,
            isChecked = if (isJsonUpToDate) false else locationToggleState.value.isChecked,
            onCheckedStateChange = { checked ->
                locationToggleState.value = locationToggleState.value.copy(isChecked = checked)
            }
        )

        hasPermission = appPermissions.camera
        hasPermissionNative = permissionsUtil.hasPermission(Permission.CAMERA.identifier)
        cameraToggleState.value = PermissionTogglesState(
            permissionGranted = hasPermissionNative, hasCollectedReward = hasPermission,
            isChecked = if (isJsonUpToDate) false else cameraToggleState.value.isChecked,
            onCheckedStateChange = { checked ->
                cameraToggleState.value = cameraToggleState.value.copy(isChecked = checked)
            }
        )

        hasPermission = appPermissions.microphone
        hasPermissionNative = permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)
        microphoneToggleState.value = PermissionTogglesState(
            permissionGranted = hasPermissionNative,
            hasCollectedReward = hasPermission,
            isChecked = if (isJsonUpToDate) false else microphoneToggleState.value.isChecked,
            onCheckedStateChange = {
                microphoneToggleState.value = microphoneToggleState.value.copy(isChecked = it)
            }
        )

        hasPermission = appPermissions.backgroundLocation
        // Below Android Q background location is not a separate permission, so it is treated as
        // granted.
        hasPermissionNative = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            permissionsUtil.hasPermission(Permission.BACKGROUND_LOCATION.identifier)
        } else true
        backgroundLocationToggleState.value = PermissionTogglesState(
            permissionGranted = hasPermissionNative, hasCollectedReward = hasPermission,
            isChecked = if (isJsonUpToDate) false else backgroundLocationToggleState.value.isChecked,
            onCheckedStateChange = {
                backgroundLocationToggleState.value =
                    backgroundLocationToggleState.value.copy(isChecked = it)
            }
        )

        hasPermission = appPermissions.appUsage
        hasPermissionNative = permissionsUtil.hasPermission(Permission.APP_USAGE.identifier)
        appUsageToggleState.value = PermissionTogglesState(
            permissionGranted = hasPermissionNative, hasCollectedReward = hasPermission,
            isChecked = if (isJsonUpToDate) false else appUsageToggleState.value.isChecked,
            onCheckedStateChange = {
                appUsageToggleState.value = appUsageToggleState.value.copy(isChecked = it)
            }
        )

        // Runs on every rebuild, so a reward stored by doStreakCheckin is shown the next time
        // toggles are refreshed.
        showStreakCompletePopup(userPanel)
    }

    private fun showStreakCompletePopup(userPanel: UserPanel) {
        // The key includes the user id, so a reward stored for one user is not shown to another.
        val dailyStreakReward =
            userRepository.sp.get<String>("daily_streak_reward" + userPanel.panelist.user.id)
        if (dailyStreakReward.isNotEmpty()) {
            // The stored reward must parse as an Int.
            addOverlay(InteractiveOverlay.DailyStreakComplete(dailyStreakReward.toInt()))
            // Overwriting with "" makes isNotEmpty false next time, so each stored reward is shown
            // once.
            userRepository.sp.store("daily_streak_reward" + userPanel.panelist.user.id, "")
        }
    }

    /**
     * Null is a no-op. Otherwise it clears the queue, waits 300 ms, then puts back the snapshot
     * minus the removed overlay, followed by anything added during the wait. Example: queue [A,
     * B], remove A, C added during the wait, result [B, C].
     */
    fun removeOverlay(overlayToRemove: InteractiveOverlay?) {
        overlayToRemove ?: return
        viewModelScope.launch {
            val listSize = pendingInteractiveOverlays.value.toMutableList()
            pendingInteractiveOverlays.value = emptyList()
            Timber.d("listSize: ${listSize.size}")
            delay(300)
            pendingInteractiveOverlays.value =
                listSize.filter { it !== overlayToRemove } + pendingInteractiveOverlays.value
        }
    }

    /**
     * Appends after an optional wait; a delay of 0 or less appends as soon as the coroutine runs.
     */
    fun addOverlay(overlay: InteractiveOverlay, delayInMillis: Long = 0L) {

        viewModelScope.launch {
            if (delayInMillis > 0L) {
                delay(delayInMillis)
            }
            pendingInteractiveOverlays.value += overlay
        }
    }

    /**
     * Handles the result of a permission prompt. Newly granted permissions are flagged for reward,
     * sent to the server and then paid out; if nothing new was granted only the UI is refreshed.
     * onFinishOperation is called at the end on every path, including exceptions.
     */
    fun handlePermission(permissions: List<PermissionSend>, onFinishOperation: () -> Unit) {
        viewModelScope.launch {
            try {
                // Set before anything else so the flag is stored even if loading the user fails.
                userRepository.sp.store("should_refresh", true)
                val userPanel =
                    userRepository.get() ?: throw Exception()
                val grantedPermissions = permissions.filter { it.granted } // accepted permissions to apply incentives

                // The streak check-in runs before the toggles are rebuilt, so a reward it stores
                // can be shown by showStreakCompletePopup in this same run.
                if(permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)) {
                    doStreakCheckin()
                }

                // Mutates userPanel.panelist.appPermissions in place and sets applyIncentive on
                // entries whose flag was still false, so the any() check below sees only
                // first-time grants.
                applyIncentive(
                    userPanel.panelist.appPermissions,
                    grantedPermissions
                ) // we apply the incentive
                if (grantedPermissions.any { it.applyIncentive }) {
                    // A panelistId of 0 is replaced with the user id before sending.
                    if (userPanel.panelist.appPermissions.panelistId == 0) {
                        userPanel.panelist.appPermissions.panelistId = userPanel.panelist.user.id
                    }
                    val response = userRepository.sendPermissions(
                        userPanel.accessToken,
                        userPanel.panelist.appPermissions
                    )
                    when (response) {
                        is Result.Success -> {
                            // The updated panel from the repository replaces the local one for
                            // adding points.
                            val userPanel = userRepository.updateUser(userPanel)
                            addPoints(grantedPermissions, userPanel)
                        }

                        is Result.Failure -> {
                            // Reloads the panel from the repository and resets every toggle's
                            // isChecked before reporting the error.
                            userRepository.get()?.let {
                                updatePermissionsUIState(it, true)
                            }
                            operationStatus.value = getError(response.error)
                        }

                        else -> {
                            // don't do anything
                        }
                    }
                } else {
                    updatePermissionsUIState(userPanel, true)
                    // Called before the card list is rebuilt because it also returns the
                    // all-granted answer the cards need.
                    val allPermissionsGranted = showPointsBoostEnabledCard()
                    cardsState.value = cardsState.value.copy(
                        cardsList = handleCardsVisibility(
                            userPanel = userPanel,
                            allPermissionsGranted
                        )
                    )
                }
            } catch (e: Exception) {
                // Same recovery as the Failure branch: reload, reset toggles, then report.
                // Exceptions from addPoints end up here too.
                userRepository.get()?.let {
                    updatePermissionsUIState(it, true)
                }
                operationStatus.value = getError(e)
            }
            currentRequestPermission.value = ""
            onFinishOperation()
        }
    }

    /**
     * Returns whether all permissions are granted. Only when a bonus name is stored, all are
     * granted and no toggle reports isVisible does it also queue the PointsBoostEnabled overlay.
     */
    private fun showPointsBoostEnabledCard(): Boolean {
        val bonusName = userRepository.sp.get<String>("bonus_percentage")
        if (bonusName.isNotEmpty()) {
            val allPermissionsGranted = permissionsUtil.allPermissionsGranted()
            if (allPermissionsGranted && !microphoneToggleState.value.isVisible() && !locationToggleState.value.isVisible() &&
                !backgroundLocationToggleState.value.isVisible() && !cameraToggleState.value.isVisible() && !appUsageToggleState.value.isVisible()
            ) {
                addOverlay(InteractiveOverlay.PointsBoostEnabled(bonusName))
            }
            return allPermissionsGranted
        }
        return permissionsUtil.allPermissionsGranted()
    }

    /**
     * Adds one incentive per flagged permission, all started at once with async and awaited in
     * list order. Inside coroutineScope, a call that throws cancels the others and the exception
     * reaches the caller.
     */
    private suspend fun addPoints(grantedPermissions: List<PermissionSend>, userPanel: UserPanel): Unit = coroutineScope {
        val differedIncentives = arrayListOf<Deferred<Result<UserPanel?>>>()
        val mappedGrantPermission = grantedPermissions.filter { it.applyIncentive }
        for (permission in mappedGrantPermission) {
            val incentiveDeferred = async {
                userRepository.addIncentive(permission.getAmount(), permission.reason)
            }
            differedIncentives.add(incentiveDeferred)
        }
        val incentives = differedIncentives.map { it.await() }

        // Only a single incentive gets the full refresh and the PointsWon overlay; with two or
        // more, only the toggles are rebuilt and no points overlay is shown.
        when (incentives.size) {
            0 -> updatePermissionsUIState(userPanel, true)
            1 -> {
                when (val incentiveResult = incentives[0]) {
                    is Result.Success -> {
                        // A Success with null data changes nothing, not even the toggles.
                        incentiveResult.data?.let { updatedUserPanel ->
                            updateAccountInfoUIState(updatedUserPanel.panelist.user)
                            // Toggles and cards are built from the panel passed in, while account
                            // info uses the panel returned by the incentive call.
                            updatePermissionsUIState(userPanel, true)
                            cardsState.value = cardsState.value.copy(
                                cardsList = handleCardsVisibility(
                                    userPanel,
                                    permissionsUtil.allPermissionsGranted()
                                )
                            )
                            // The amount is taken from the same single flagged permission that
                            // produced this result.
                            addOverlay(InteractiveOverlay.PointsWon(mappedGrantPermission[0].getAmount()))
                            showPointsBoostEnabledCard()
                        }
                    }

                    is Result.Failure -> {
                        updatePermissionsUIState(userPanel, true)
                    }
                }
            }

            else -> {
                updatePermissionsUIState(userPanel, true)
            }
        }
    }

    /**
     * Maps each reason string to its flag on appPermissions. A flag that was false is set to true
     * and the entry's applyIncentive is set; an already-true flag or an unknown reason leaves the
     * entry as it was. Example: reason "camera" with camera false sets camera and applyIncentive
     * to true.
     */
    private fun applyIncentive(
        appPermissions: AppPermissions,
        listToUpdate: List<PermissionSend>
    ) {
        for (tempResult in listToUpdate) {
            when (tempResult.reason) {
                "location" -> {
                    if (!appPermissions.location) {
                        appPermissions.location = true
                        tempResult.applyIncentive = true
                    }
                }

                "camera" -> {
                    if (!appPermissions.camera) {
                        appPermissions.camera = true
                        tempResult.applyIncentive = true
                    }
                }

                "microphone" -> {
                    if (!appPermissions.microphone) {
                        appPermissions.microphone = true
                        tempResult.applyIncentive = true
                    }
                }

                "background_location" -> {
                    if (!appPermissions.backgroundLocation) {
                        appPermissions.backgroundLocation = true
                        tempResult.applyIncentive = true
                    }
                }

                "app_detect" -> {
                    if (!appPermissions.appUsage) {
                        appPermissions.appUsage = true
                        tempResult.applyIncentive = true
                    }
                }
            }
        }
    }

    /**
     * Checks in every current streak one by one and waits for each call. Only a Success whose
     * streak status is "complete" with a non-empty reward stores that reward under the
     * user-specific key that showStreakCompletePopup reads. Failures are skipped.
     */
    private suspend fun doStreakCheckin() {
        val userPanel = userRepository.get() ?: return
        if(permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)) {
            userPanel.panelist.currentStreaks.forEach { availableStreak ->
                when (val checkinResult = userRepository.checkInStreak(
                    accessToken = userPanel.accessToken,
                    panelistId = userPanel.panelist.user.id.toString(),
                    panelistEmail = userPanel.panelist.user.email,
                    panelistCountry = userPanel.panelist.user.country,
                    dailyStreakId = availableStreak.id
                )) {
                    is Result.Success -> {
                        if (checkinResult.data?.streak?.streakStatus == "complete" && checkinResult.data.streak.reward.isNotEmpty()) {
                            userRepository.sp.store(
                                "daily_streak_reward" + userPanel.panelist.user.id,
                                checkinResult.data.streak.reward
                            )
                        }
                    }

                    is Result.Failure -> {}
                }
            }
        }
    }

    /**
     * A result of -1 or lower is reported as an IO status and onSuccess is not called.
     */
    fun logout(onSuccess: () -> Unit) {
        viewModelScope.launch {
            val result = userRepository.logout()
            if (result > -1) {
                onSuccess()
            } else {
                operationStatus.value = OperationStatus.IO
            }
        }
    }

    /**
     * Waits 200 ms before unchecking the app usage toggle.
     */
    fun resetAppUsageToggleState() {
        viewModelScope.launch {
            delay(200)
            appUsageToggleState.value = appUsageToggleState.value.copy(isChecked = false)
        }
    }

    /**
     * Compares each permission's stored status (default false) with its current state on the IO
     * dispatcher. An event is logged and the stored value updated only on a change, so unchanged
     * permissions log nothing. Example: on first run with camera granted, stored false and current
     * true logs "permission_camera" and stores true.
     */
    private fun notifyPermissionStateChange(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {

            val bundle = Bundle()
            // The same bundle, carrying the user id as a string, is sent with every event.
            bundle.putString("cp1", userId)

            //check microphone permission
            val hasMicrophonePermissionBefore = userRepository.sp.get("microphone_permission_status", false)
            val hasMicrophonePermissionNow = permissionsUtil.hasPermission(Permission.MICROPHONE.identifier)
            if(hasMicrophonePermissionBefore && !hasMicrophonePermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_microphone_remove", bundle)
                userRepository.sp.store("microphone_permission_status", false)
            }
            if(!hasMicrophonePermissionBefore && hasMicrophonePermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_microphone", bundle)
                userRepository.sp.store("microphone_permission_status", true)
            }

            //check location permission
            val hasLocationPermissionBefore = userRepository.sp.get("location_permission_status", false)
            val hasLocationPermissionNow = permissionsUtil.hasPermission(Permission.LOCATION.identifier)
            if(hasLocationPermissionBefore && !hasLocationPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_location_remove", bundle)
                userRepository.sp.store("location_permission_status", false)
            }
            if(!hasLocationPermissionBefore && hasLocationPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_location", bundle)
                userRepository.sp.store("location_permission_status", true)
            }

            //check camera permission
            val hasCameraPermissionBefore = userRepository.sp.get("camera_permission_status", false)
            val hasCameraPermissionNow = permissionsUtil.hasPermission(Permission.CAMERA.identifier)
            if(hasCameraPermissionBefore && !hasCameraPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_camera_remove", bundle)
                userRepository.sp.store("camera_permission_status", false)
            }
            if(!hasCameraPermissionBefore && hasCameraPermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_camera", bundle)
                userRepository.sp.store("camera_permission_status", true)
            }

            // Background location is only checked on Android Q and above, matching how the toggle
            // treats older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                //check background_location permission
                val hasBackgroundLocationPermissionBefore = userRepository.sp.get("bg_location_permission_status", false)
                val hasBackgroundLocationPermissionNow = permissionsUtil.hasPermission(Permission.BACKGROUND_LOCATION.identifier)
                if(hasBackgroundLocationPermissionBefore && !hasBackgroundLocationPermissionNow) {
                    logCustomEvent(userRepository.fAnalytics, "permission_background_location_remove", bundle)
                    userRepository.sp.store("bg_location_permission_status", false)
                }
                if(!hasBackgroundLocationPermissionBefore && hasBackgroundLocationPermissionNow) {
                    logCustomEvent(userRepository.fAnalytics, "permission_background_location", bundle)
                    userRepository.sp.store("bg_location_permission_status", true)
                }
            }

            //check app_usage permission
            val hasAppUsagePermissionBefore = userRepository.sp.get("app_usage_permission_status", false)
            val hasAppUsagePermissionNow = permissionsUtil.hasPermission(Permission.APP_USAGE.identifier)
            if(hasAppUsagePermissionBefore && !hasAppUsagePermissionNow) {
                // App usage events use "app_detect" in their names but store their status under
                // the app_usage key.
                logCustomEvent(userRepository.fAnalytics, "permission_app_detect_remove", bundle)
                userRepository.sp.store("app_usage_permission_status", false)
            }
            if(!hasAppUsagePermissionBefore && hasAppUsagePermissionNow) {
                logCustomEvent(userRepository.fAnalytics, "permission_app_detect", bundle)
                userRepository.sp.store("app_usage_permission_status", true)
            }


        }
    }
}
