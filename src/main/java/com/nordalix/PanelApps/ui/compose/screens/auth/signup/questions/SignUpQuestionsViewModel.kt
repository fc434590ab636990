package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.auth.American
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The four questions US panelists answer last. The answers' positions go into signupObj's
 * American part, then the panelist is created and the app marked installed.
 */
class SignUpQuestionsViewModel(private val registerRepository: SignupRepository) : ViewModel() {
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val signUpStatus = MutableStateFlow(false)
    val yearsLivedInTheUsaState = MutableStateFlow(QuestionState())
    val languageOfChoiceAtHomeState = MutableStateFlow(QuestionState())
    val preferredCultureState = MutableStateFlow(QuestionState())
    val languageOfChoiceInSocialMediaState = MutableStateFlow(QuestionState())

    init {
        // A new answer replaces the old one and clears the question's error.
        for (state in listOf(yearsLivedInTheUsaState, languageOfChoiceAtHomeState, preferredCultureState,
            languageOfChoiceInSocialMediaState)) {
            state.value = state.value.copy(onStateChange = { index, label ->
                state.value = state.value.copy(label = label, index = index, errorMessage = "")
            })
        }
    }

    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (SignupQuestionsErrors) -> String,
    ) {
        viewModelScope.launch {
            var isNoError = true
            for ((state, error) in listOf(
                yearsLivedInTheUsaState to SignupQuestionsErrors.YEARS_USA_ERROR,
                languageOfChoiceAtHomeState to SignupQuestionsErrors.LANGUAGE_HOME_ERROR,
                preferredCultureState to SignupQuestionsErrors.CULTURAL_ID_ERROR,
                languageOfChoiceInSocialMediaState to SignupQuestionsErrors.MEDIA_HABITS_ERROR,
            )) {
                if (state.value.index == 0) {
                    isNoError = false
                    state.value = state.value.copy(errorMessage = getErrorMessage(error))
                }
            }
            if (isNoError) {
                val american = registerRepository.signupObj.american ?: American()
                american.yearsUsa = yearsLivedInTheUsaState.value.index
                american.languageHome = languageOfChoiceAtHomeState.value.index
                american.culturalId = preferredCultureState.value.index
                american.mediaHabits = languageOfChoiceInSocialMediaState.value.index
                registerRepository.signupObj.american = american
            }
            onOperationFinished(isNoError)
        }
    }

    fun signUp() {
        viewModelScope.launch {
            when (val res = registerRepository.createUser(registerRepository.signupObj)) {
                is Result.Success -> if (res.data is UserPanel) {
                    registerRepository.setAppInstalled()
                    signUpStatus.value = true
                }
                is Result.Failure -> operationStatus.value = getError(res.error)
            }
        }
    }
}
