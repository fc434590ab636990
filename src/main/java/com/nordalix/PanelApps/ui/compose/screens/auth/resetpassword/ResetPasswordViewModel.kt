package com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.LoginRepository
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.extensions.isEmailValid
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Asks the server to email a password reset link. resetPasswordStatus stays true (the "sent"
 * popup shows) until closePasswordResetPopup.
 */
class ResetPasswordViewModel(private val loginRepository: LoginRepository) : ViewModel() {
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val resetPasswordStatus = MutableStateFlow(false)
    val emailState = MutableStateFlow(FieldState())

    init {
        emailState.value = emailState.value.copy(onStateChange = { newValue ->
            emailState.value = emailState.value.copy(value = newValue, errorMessage = "")
        })
    }

    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (ResetPasswordErrors) -> String,
    ) {
        viewModelScope.launch {
            val email = emailState.value.value.trim()
            if (!email.isEmailValid()) {
                emailState.value = emailState.value.copy(errorMessage = getErrorMessage(ResetPasswordErrors.EMAIL_ERROR))
                return@launch onOperationFinished(false)
            }
            when (val res = loginRepository.resetPassword(email)) {
                is Result.Success -> {
                    onOperationFinished(true)
                    resetPasswordStatus.value = true
                }
                is Result.Failure -> {
                    operationStatus.value = getError(res.error)
                    onOperationFinished(false)
                }
            }
        }
    }

    fun closePasswordResetPopup() {
        resetPasswordStatus.value = false
    }
}
