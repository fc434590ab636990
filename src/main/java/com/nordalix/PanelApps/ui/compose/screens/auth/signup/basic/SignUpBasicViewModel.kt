package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.extensions.isName
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.isQueOpinas
import com.nordalix.PanelApps.utils.isVoceOpina
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The first sign-up form: names, date of birth, country (from the server's list) and gender. Valid
 * input is written into the repository's signupObj for the next steps.
 */
class SignUpBasicViewModel(private val registerRepository: SignupRepository) : ViewModel() {
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val countries = MutableStateFlow<List<CountryInfo>>(emptyList())
    val nameFieldState = MutableStateFlow(FieldState())
    val secondNameFieldState = MutableStateFlow(FieldState())
    val dobState = MutableStateFlow(DOBState())
    val selectedCountryState = MutableStateFlow(CountryState())
    val genderOfChoiceState = MutableStateFlow(FieldState())

    /** The email AuthStart checked. */
    val email: String
        get() = registerRepository.signupObj.email

    init {
        // Each change stores the new value and clears that field's error.
        nameFieldState.value = nameFieldState.value.copy(onStateChange = { newValue ->
            nameFieldState.value = nameFieldState.value.copy(value = newValue, errorMessage = "")
        })
        secondNameFieldState.value = secondNameFieldState.value.copy(onStateChange = { newValue ->
            secondNameFieldState.value = secondNameFieldState.value.copy(value = newValue, errorMessage = "")
        })
        dobState.value = dobState.value.copy(onStateChange = { newValue ->
            dobState.value = dobState.value.copy(dayOfBirth = newValue, errorMessage = "")
        })
        selectedCountryState.value = selectedCountryState.value.copy(onStateChange = { newValue ->
            selectedCountryState.value = selectedCountryState.value.copy(countryInfo = newValue, errorMessage = "")
        })
        genderOfChoiceState.value = genderOfChoiceState.value.copy(onStateChange = { newValue ->
            genderOfChoiceState.value = genderOfChoiceState.value.copy(value = newValue, errorMessage = "")
        })
    }

    fun fetchCountries(onOperationFinished: () -> Unit) {
        viewModelScope.launch {
            when (val res = registerRepository.getCountries(registerRepository.sp.get("language"))) {
                is Result.Success -> countries.value = res.data.orEmpty().map { CountryInfo(it.name, it.code) }
                is Result.Failure -> operationStatus.value = getError(res.error)
            }
            onOperationFinished()
        }
    }

    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (SignupBasicErrors) -> String,
    ) {
        viewModelScope.launch {
            val name = nameFieldState.value.value.trim()
            val secondName = secondNameFieldState.value.value.trim()
            val dob = dobState.value.dayOfBirth
            val country = selectedCountryState.value.countryInfo
            var isNoError = true
            if (!name.isName()) {
                isNoError = false
                nameFieldState.value = nameFieldState.value.copy(errorMessage = getErrorMessage(SignupBasicErrors.NAME_ERROR))
            }
            if (!secondName.isName()) {
                isNoError = false
                secondNameFieldState.value =
                    secondNameFieldState.value.copy(errorMessage = getErrorMessage(SignupBasicErrors.LASTNAME_ERROR))
            }
            if (dob == null) {
                isNoError = false
                dobState.value = dobState.value.copy(errorMessage = getErrorMessage(SignupBasicErrors.BIRTHDAY_ERROR))
            }
            // The country is picked only in Que Opinas; the other apps have their own.
            if (isQueOpinas() && country.code.isEmpty()) {
                isNoError = false
                selectedCountryState.value =
                    selectedCountryState.value.copy(errorMessage = getErrorMessage(SignupBasicErrors.COUNTRY_CODE))
            }
            if (isNoError) {
                registerRepository.signupObj.apply {
                    firstName = name
                    lastName = secondName
                    this.dob = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(dob!!)
                    gender = genderOfChoiceState.value.value
                    locale = registerRepository.sp.get("language").lowercase(Locale.ROOT).ifEmpty { locale }
                    this.country = when {
                        isVoceOpina() -> "BR"
                        isQueDices() -> "ES"
                        else -> country.code
                    }
                }
            }
            onOperationFinished(isNoError)
        }
    }
}
