package com.nordalix.PanelApps.ui.compose.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The signed-in member's country, id and email subscription, and the account actions of the
 * settings screen. A member with subscribeLevel 2 is subscribed to the emails.
 */
class SettingsViewModel(private val userRepository: UserRepository) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val settingsPopup = MutableStateFlow(SettingsPopup.NO_POPUP)
    val subscriptionStatus = MutableStateFlow(SubscriptionStatus.SHOULD_SUBSCRIBE)
    val country = MutableStateFlow("")
    val panelistId = MutableStateFlow(0)

    init {
        userRepository.get()?.panelist?.user?.let { user ->
            country.value = user.country
            panelistId.value = user.id
            subscriptionStatus.value =
                if (user.subscribeLevel == SUBSCRIBED) SubscriptionStatus.SHOULD_UNSUBSCRIBE
                else SubscriptionStatus.SHOULD_SUBSCRIBE
        }
    }

    /**
     * Forgets the signed-in member on this device; onSuccess runs once that is done.
     */
    fun logOut(onSuccess: () -> Unit) {
        viewModelScope.launch {
            if (userRepository.logout() > -1) {
                onSuccess()
            } else {
                operationStatus.value = OperationStatus.IO
            }
        }
    }

    /**
     * Subscribes or unsubscribes as the button offers; on success the button offers the other
     * action. onComplete runs either way.
     */
    fun updateSubscriptionStatus(onComplete: () -> Unit) {
        viewModelScope.launch {
            val subscribe = subscriptionStatus.value == SubscriptionStatus.SHOULD_SUBSCRIBE
            when (val result = userRepository.updateSubscriptionStatus(subscribe)) {
                is Result.Success -> {
                    userRepository.get()?.let { userPanel ->
                        userPanel.panelist.user.subscribeLevel = if (subscribe) SUBSCRIBED else NOT_SUBSCRIBED
                        userRepository.updateUser(userPanel)
                    }
                    subscriptionStatus.value =
                        if (subscribe) SubscriptionStatus.SHOULD_UNSUBSCRIBE else SubscriptionStatus.SHOULD_SUBSCRIBE
                }
                is Result.Failure -> operationStatus.value = result.error.getError()
            }
            onComplete()
        }
    }

    /**
     * Closes the account on the server (which also signs out here); onSuccess runs after that.
     */
    fun deleteAccount(onSuccess: () -> Unit) {
        viewModelScope.launch {
            when (val result = userRepository.deleteAccount()) {
                is Result.Success -> onSuccess()
                is Result.Failure -> operationStatus.value = result.error.getError()
            }
        }
    }

    private companion object {
        const val SUBSCRIBED = 2
        const val NOT_SUBSCRIBED = 1
    }
}
