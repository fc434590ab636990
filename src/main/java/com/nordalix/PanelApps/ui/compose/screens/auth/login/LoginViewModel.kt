package com.nordalix.PanelApps.ui.compose.screens.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.LoginRepository
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.PermissionsHandler
import com.nordalix.PanelApps.utils.extensions.isEmailValid
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Email and password sign-in. The fields are checked locally first; a refused login or a failed
 * call ends in operationStatus, a successful one (the repository keeps the session) in loginStatus.
 */
class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val permissionsUtil: PermissionsHandler,
) : ViewModel() {
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val loginStatus = MutableStateFlow(false)
    val emailState = MutableStateFlow(FieldState())
    val passwordState = MutableStateFlow(FieldState())

    init {
        // An edit clears that field's error.
        emailState.value = emailState.value.copy(onStateChange = { newValue ->
            emailState.value = emailState.value.copy(value = newValue, errorMessage = "")
        })
        passwordState.value = passwordState.value.copy(onStateChange = { newValue ->
            passwordState.value = passwordState.value.copy(value = newValue, errorMessage = "")
        })
    }

    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (LoginErrors) -> String,
    ) {
        viewModelScope.launch {
            val email = emailState.value.value.trim()
            val password = passwordState.value.value
            var isNoError = true
            if (!email.isEmailValid()) {
                isNoError = false
                emailState.value = emailState.value.copy(errorMessage = getErrorMessage(LoginErrors.EMAIL_ERROR))
            }
            if (password.isEmpty()) {
                isNoError = false
                passwordState.value = passwordState.value.copy(errorMessage = getErrorMessage(LoginErrors.PASSWORD_ERROR))
            }
            if (!isNoError) return@launch onOperationFinished(false)

            when (val res = loginRepository.login(email, password)) {
                is Result.Success -> {
                    onOperationFinished(true)
                    loginStatus.value = true
                }
                is Result.Failure -> {
                    operationStatus.value = getError(res.error)
                    onOperationFinished(false)
                }
            }
        }
    }
}
