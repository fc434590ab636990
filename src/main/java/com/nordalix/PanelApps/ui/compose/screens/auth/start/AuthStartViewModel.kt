package com.nordalix.PanelApps.ui.compose.screens.auth.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.extensions.isEmailValid
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.isQueDices
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The first sign-up step: the email (checked locally, then with the server, which refuses one it
 * already knows) and, for Que Dices, the terms toggle and the subscribe choice.
 */
class AuthStartViewModel(private val registerRepository: SignupRepository) : ViewModel() {
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val emailState = MutableStateFlow(FieldState())
    val termsAndPermissionsToggleState = MutableStateFlow(TermsAndPermissionsToggleState())

    init {
        // An edit clears the field's error; checking the toggle clears its warning.
        emailState.value = emailState.value.copy(onStateChange = { newValue ->
            emailState.value = emailState.value.copy(value = newValue, errorMessage = "")
        })
        termsAndPermissionsToggleState.value = termsAndPermissionsToggleState.value.copy(onStateChange = { checked ->
            termsAndPermissionsToggleState.value =
                termsAndPermissionsToggleState.value.copy(checked = checked, showWarning = false)
        })
    }

    /** Que Dices: subscribeLevel 2 subscribes the new panelist to the panel's emails, 1 does not. */
    fun updateSubscribeState(subscribe: Boolean) {
        registerRepository.signupObj.recruitment.subscribeLevel = if (subscribe) 2 else 1
    }

    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (AuthStartErrors) -> String,
    ) {
        viewModelScope.launch {
            val email = emailState.value.value.trim()
            if (!email.isEmailValid()) {
                emailState.value = emailState.value.copy(errorMessage = getErrorMessage(AuthStartErrors.EMAIL))
                return@launch onOperationFinished(false)
            }
            if (isQueDices() && !termsAndPermissionsToggleState.value.checked) {
                termsAndPermissionsToggleState.value = termsAndPermissionsToggleState.value.copy(showWarning = true)
                return@launch onOperationFinished(false)
            }
            when (val res = registerRepository.validateEmail(email)) {
                is Result.Success -> {
                    registerRepository.signupObj.email = email
                    onOperationFinished(true)
                }
                is Result.Failure -> {
                    operationStatus.value = getError(res.error)
                    onOperationFinished(false)
                }
            }
        }
    }
}
