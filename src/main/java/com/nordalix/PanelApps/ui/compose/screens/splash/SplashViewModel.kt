package com.nordalix.PanelApps.ui.compose.screens.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.PermissionsHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

sealed class AuthStatus {
    data object Retrieving : AuthStatus()
    data object NotLoggedIn : AuthStatus()
    data class LoggedIn(val loggedUserId: String, val country: String) : AuthStatus()
}

/** Reads the stored session: a stored panel user means logged in. */
class SplashViewModel(
    private val userRepository: UserRepository,
    private val permissionsUtil: PermissionsHandler,
) : ViewModel() {
    private val _authStatus = MutableStateFlow<AuthStatus>(AuthStatus.Retrieving)
    val authStatus: StateFlow<AuthStatus> = _authStatus

    init {
        viewModelScope.launch {
            val userPanel = withContext(Dispatchers.IO) { userRepository.get() }
            _authStatus.value = if (userPanel == null) AuthStatus.NotLoggedIn
            else AuthStatus.LoggedIn(
                loggedUserId = userPanel.panelist.user.id.toString(),
                country = userPanel.panelist.user.country,
            )
        }
    }
}
