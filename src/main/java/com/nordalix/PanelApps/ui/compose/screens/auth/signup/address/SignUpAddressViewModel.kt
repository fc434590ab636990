/*
 * Backs the address-and-password step of sign-up. It loads state and city lists through the
 * repository, keeps one state flow per form field and validates the entered values. When every
 * check passes, it writes them into the repository's shared signupObj. The init block first clears
 * this step's fields in signupObj and wires each field's onStateChange. The UI then loads states,
 * loads cities for a chosen state id, calls validateInputs and, once that reports true, calls
 * signUp. signUp sends whatever signupObj holds at that moment. Failures reach the UI through
 * operationStatus, paired with the operation that failed.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.auth.American
import com.nordalix.PanelApps.data.entities.auth.LatinAmerican
import com.nordalix.PanelApps.data.entities.auth.Platform
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.ADDRESS_ERROR
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.CITY_ERROR
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.PASSWORD_CONFIRM_ERROR
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.PASSWORD_DIFFERENT
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.PASSWORD_ERROR
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.STATE_ERROR
import com.nordalix.PanelApps.ui.compose.screens.auth.signup.address.SignupAddressErrors.ZIPCODE_ERROR
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.isVoceOpina

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class SignUpAddressViewModel(private val registerRepository: SignupRepository) : ViewModel() {
    /**
     * Becomes true only after createUser returns a UserPanel, and this class never sets it back to
     * false.
     */
    val signUpStatus = MutableStateFlow(false)
    /**
     * Starts as OK with NO_OP and is written only on failures. The OperationType shows which call
     * failed, so the UI can retry that call or report it.
     */
    val operationStatus = MutableStateFlow(Pair(OperationStatus.OK, OperationType.NO_OP))

    /**
     * isLoaded turns true after any successful response, even one with null data, so the UI can
     * tell an empty result from a request still in progress.
     */
    val states = MutableStateFlow(StatesListState())
    val cities = MutableStateFlow(CitiesListState())
    val addressState = MutableStateFlow(FieldState())
    val stateFieldState = MutableStateFlow(StateFieldState())
    val cityFieldState = MutableStateFlow(CityFieldState())
    val zipState = MutableStateFlow(FieldState())
    val passwordState = MutableStateFlow(FieldState())
    val confirmPasswordState = MutableStateFlow(FieldState())

    /**
     * Logs the fields the earlier steps collected, then clears everything this step owns.
     * signupObj then carries none of this step's data until validateInputs succeeds.
     */
    init {
        Timber.d(
            """
      signupObj:
      
      email: ${registerRepository.signupObj.email}
      dob: ${registerRepository.signupObj.dob}
      country: ${registerRepository.signupObj.country}
    """.trimIndent()
        )
        registerRepository.signupObj.apply {
            password = ""
            platform = Platform()
            // Same value validateInputs uses when no advertising partner code is stored.
            recruitment.recruitSource = 98
            american = null
            latinAmerican = null
        }

        // Each field's onStateChange stays unset until this runs, so edits from the UI would not
        // reach the state flows without it.
        setInputFieldsInitialState()
    }

    fun isUS() = registerRepository.signupObj.isUS()

    /**
     * The language comes from stored preferences and the country from signupObj. On success the
     * callback runs after states is emitted. On failure it runs before operationStatus is set. A
     * result that is neither Success nor Failure triggers no callback at all.
     */
    fun updateStates(onOperationFinished: () -> Unit) {
        viewModelScope.launch {
            val res = registerRepository.getStates(
                registerRepository.sp.get("language"),
                registerRepository.signupObj.country,
            )
            if (res is Result.Success) {
                val list = res.data?.map { StateInfo(it.name, it.id) }
                states.tryEmit(
                    if (list != null) {
                        StatesListState(list, true)
                    } else {
                        StatesListState(isLoaded = true)
                    },
                )
                onOperationFinished()
            } else if (res is Result.Failure) {
                onOperationFinished()
                operationStatus.value = Pair(getError(res.error), OperationType.FETCH_STATES)
            }
        }
    }

    /**
     * cities is reset to an empty, not-loaded list first, so cities from the previously chosen
     * state are gone while the new request runs.
     */
    fun updateCities(stateId: Int, onOperationFinished: () -> Unit) {
        viewModelScope.launch {
            cities.value = CitiesListState()
            val res = registerRepository.getCities(registerRepository.sp.get("language"), stateId)

            if (res is Result.Success) {
                // Each city's id is taken from oldCityId, and validateInputs later copies that id
                // into LatinAmerican.cityId.
                val list = res.data?.map { CityInfo(it.name, it.oldCityId) }
                cities.tryEmit(if (list != null) CitiesListState(list, true) else CitiesListState(isLoaded = true))
                onOperationFinished()
            } else if (res is Result.Failure) {
                onOperationFinished()
                operationStatus.value = Pair(getError(res.error), OperationType.FETCH_CITIES)
            }
        }
    }

    /**
     * Launched in its own coroutine, so signUp does not wait for it to finish.
     */
    fun setAppInstalled() {
        viewModelScope.launch {
            registerRepository.setAppInstalled()
        }
    }

    /**
     * A Success whose data is not a UserPanel changes nothing: no status update, no install mark.
     */
    fun signUp() {
        viewModelScope.launch {
            when (val res = registerRepository.createUser(registerRepository.signupObj)) {
                is Result.Success -> {
                    when (res.data) {
                        is UserPanel -> {
                            setAppInstalled()
                            signUpStatus.tryEmit(true)
                        }

                        else -> {}
                    }
                }

                is Result.Failure -> {
                    operationStatus.value = Pair(getError(res.error), OperationType.SIGN_UP)
                }
            }
        }
    }

    /**
     * Clears old errors, reads a snapshot of every field and evaluates all checks before
     * reporting. This shows every failing field at once rather than only the first. Messages come
     * from getErrorMessage, so their text is left to the caller.
     */
    fun validateInputs(
        onOperationFinished: (Boolean) -> Unit,
        getErrorMessage: (SignupAddressErrors) -> String,
    ) {
        viewModelScope.launch {
            resetErrorFields()
            val address = addressState.value.value
            val state = stateFieldState.value.stateInfo
            val city = cityFieldState.value.cityInfo
            val zipcode = zipState.value.value
            val password = passwordState.value.value
            val passwordConfirm = confirmPasswordState.value.value
            val isUS = registerRepository.signupObj.isUS()
            // When isVoceOpina() is true, an empty address is accepted.
            val addressError = !isVoceOpina() && address.isBlank()
            // Outside the US a state counts as given if it has either an id or a name. For
            // example, an id of null with the name "Norte" passes there but fails in the US, where
            // an id is required.
            val stateError = if (!isUS) state.id == null && state.name.isBlank() else state.id == null
            // In the US the city is checked only by name. Elsewhere, either an id or a name is
            // enough.
            val cityError = if (!isUS) city.id == null && city.name.isBlank() else city.name.isBlank()
            // US zip codes must be exactly 5 digits, for example "12345". Outside the US the
            // zip code is not checked.
            val zipcodeError = isUS && (zipcode.length != 5 || !zipcode.all { it.isDigit() })
            val passwordEmptyError = password.isBlank()
            val passwordConfirmEmptyError = passwordConfirm.isBlank()
            // Mismatch is checked only when both entries are filled. For example, "abc1" against
            // "abc2" gives PASSWORD_DIFFERENT on the confirm field, while an empty confirm gives
            // only PASSWORD_CONFIRM_ERROR.
            val passwordDiffError = !passwordEmptyError && !passwordConfirmEmptyError && password != passwordConfirm

            var isNoError = true
            if (addressError) {
                isNoError = false

                addressState.value = addressState.value.copy(errorMessage = getErrorMessage(ADDRESS_ERROR))
            }
            if (stateError) {
                isNoError = false

                stateFieldState.value = stateFieldState.value.copy(errorMessage = getErrorMessage(STATE_ERROR))
            }
            if (cityError) {
                isNoError = false

                cityFieldState.value = cityFieldState.value.copy(errorMessage = getErrorMessage(CITY_ERROR))
            }
            if (zipcodeError) {
                isNoError = false

                zipState.value = zipState.value.copy(errorMessage = getErrorMessage(ZIPCODE_ERROR))
            }
            if (passwordEmptyError) {
                isNoError = false
                passwordState.value = passwordState.value.copy(errorMessage = getErrorMessage(PASSWORD_ERROR))
            }
            if (passwordConfirmEmptyError) {
                isNoError = false

                confirmPasswordState.value = confirmPasswordState.value.copy(errorMessage = getErrorMessage(PASSWORD_CONFIRM_ERROR))
            }
            // A mismatch does not clear isNoError, but because of the else-if it still skips
            // writing to signupObj and falls through to report false.
            if (passwordDiffError) {
                confirmPasswordState.value = confirmPasswordState.value.copy(errorMessage = getErrorMessage(PASSWORD_DIFFERENT))
            } else if (isNoError) {
                // A missing code reads as 0, which selects the default recruit source below.
                val code = registerRepository.sp.get("advertisingPartnerCode", 0)
                // An IPv4 address is preferred. If there is none, the IPv6 address is used, and if
                // neither is found the loopback literal is stored.
                val ip = getIpv4() ?: getLocalIpV6()
                registerRepository.signupObj.apply {
                    this.password = password
                    platform = Platform(
                        registrationIp = ip ?: "127.0.0.1",
                    )
                    // Without a stored advertising partner code the default recruit source is used
                    recruitment.recruitSource =
                        if (code == 0) 98 else code
                    if (isUS()) {
                        val a = American()
                        a.streetOne = address
                        // The non-null assertion holds here because, for the US, stateError is
                        // true whenever the id is null.
                        a.stateId = state.id!!
                        a.cityText = city.name
                        // The zip check above guarantees exactly five digits for the US, so toInt
                        // gets a parsable string.
                        a.zipcode = zipcode.toInt()
                        american = a
                    } else {
                        val a = LatinAmerican()
                        a.streetOne = address
                        a.cityId = city.id
                        a.cityText = city.name
                        a.stateId = state.id
                        a.stateText = state.name
                        latinAmerican = a
                    }
                }

                // onOperationFinished is called with true only on this path, after signupObj has
                // been filled.
                return@launch onOperationFinished(true)
            }

            return@launch onOperationFinished(false)
        }
    }

    /**
     * Runs before each validation so that only errors from the current pass remain.
     */
    private fun resetErrorFields() {
        addressState.value = addressState.value.copy(errorMessage = "")
        stateFieldState.value = stateFieldState.value.copy(errorMessage = "")
        cityFieldState.value = cityFieldState.value.copy(errorMessage = "")
        zipState.value = zipState.value.copy(errorMessage = "")
        passwordState.value = passwordState.value.copy(errorMessage = "")
        confirmPasswordState.value = confirmPasswordState.value.copy(errorMessage = "")
    }

    /**
     * Each callback reads the flow's current value when it is invoked rather than a captured copy.
     * An edit therefore keeps the other properties and clears only that field's error.
     */
    private fun setInputFieldsInitialState() {
        addressState.value = addressState.value.copy(onStateChange = { newValue ->
            addressState.value = addressState.value.copy(value = newValue, errorMessage = "")
        })
        stateFieldState.value = stateFieldState.value.copy(onStateChange = { newValue ->
            stateFieldState.value = stateFieldState.value.copy(stateInfo = newValue, errorMessage = "")
        })
        cityFieldState.value = cityFieldState.value.copy(onStateChange = { newValue ->
            cityFieldState.value = cityFieldState.value.copy(cityInfo = newValue, errorMessage = "")
        })
        zipState.value = zipState.value.copy(onStateChange = { newValue ->
            zipState.value = zipState.value.copy(value = newValue, errorMessage = "")
        })
        passwordState.value = passwordState.value.copy(onStateChange = { newValue ->
            passwordState.value = passwordState.value.copy(value = newValue, errorMessage = "")
        })
        confirmPasswordState.value = confirmPasswordState.value.copy(onStateChange = { newValue ->
            confirmPasswordState.value = confirmPasswordState.value.copy(value = newValue, errorMessage = "")
        })
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Any exception
     * while enumerating yields null.
     */
    private fun getIpv4(): String? {
        try {
            NetworkInterface.getNetworkInterfaces().iterator().forEach { networkInterface ->
                networkInterface.inetAddresses.iterator().forEach {
                    if (!it.isLoopbackAddress && it is Inet4Address) {
                        return it.hostAddress?.removePrefix("/")
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore, no ip available
        }
        return null
    }

    /**
     * Removes the scope suffix after '%' and uppercases the rest. For example, "fe80::1a%wlan0"
     * becomes "FE80::1A". Like getIpv4, it returns null on any exception or when no non-loopback
     * address exists.
     */
    private fun getLocalIpV6(): String? {
        try {
            NetworkInterface.getNetworkInterfaces().iterator().forEach { networkInterface ->
                networkInterface.inetAddresses.iterator().forEach {
                    if (!it.isLoopbackAddress && it is Inet6Address) {
                        return it.hostAddress?.run {
                            val delimIndex = indexOf('%')
                            if (delimIndex < 0) {
                                uppercase()
                            } else {
                                substring(0, delimIndex).uppercase()
                            }
                        }?.removePrefix("/")
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore, no ip available
        }
        return null
    }
}
