/*
 * Loads the current user once, when the view model is created, and exposes the result as flows:
 * the account text in accountInfoState, the user id in panelistId, and any failure in
 * operationStatus.
 */
package com.nordalix.PanelApps.ui.compose.screens.AccountInfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.getFullAddress

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AccountInfoViewModel(
    private val userRepository: UserRepository,
) : ViewModel() {
    val operationStatus: MutableStateFlow<OperationStatus> = MutableStateFlow(OperationStatus.OK)
    val accountInfoState: MutableStateFlow<AccountInfoState> = MutableStateFlow(AccountInfoState())
    val panelistId: MutableStateFlow<Int> = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            try {
                // A null user becomes an exception so it follows the same error path as a failed
                // fetch; on any failure accountInfoState keeps its empty defaults and panelistId
                // stays 0.
                val userPanel = userRepository.get() ?: throw Exception()

                val user = userPanel.panelist.user
                accountInfoState.value = AccountInfoState(
                    name = "${user.firstName} ${user.lastName}",
                    email = user.email,
                    gender = user.gender,
                    age = user.age.toString(),
                    address = getFullAddress(user),
                )
                panelistId.value = user.id
            } catch (e: Exception) {
                operationStatus.value = e.getError()
            }
        }
    }
}
