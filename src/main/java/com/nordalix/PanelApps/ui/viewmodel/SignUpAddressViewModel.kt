/*
 * Backs the address step of sign-up: it loads state and city lists through RegisterRepository,
 * submits the finished SignUp, reports app installation and checks the form fields locally. Each
 * network call runs in viewModelScope and hands the repository an APIListener whose callbacks post
 * into a private MutableLiveData, which the screen observes through the matching read-only
 * property. Lists arrive as Resource values, the submit outcome as a ValidationListener, and local
 * checks as a list of error keys in errors.
 */
package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.model.City
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.model.State
import com.nordalix.PanelApps.data.repository.RegisterRepository
import com.nordalix.PanelApps.util.Resource
import com.nordalix.PanelApps.util.Util

import kotlinx.coroutines.launch

class SignUpAddressViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context is held rather than an activity, so keeping it for the view model's
     * lifetime does not keep a screen alive; it feeds the repository and string lookups.
     */
    private val mContext: Context = application.applicationContext
    private val mRegisterRepository = RegisterRepository(mContext)

    private val mStates = MutableLiveData<Resource<List<State>>>()
    /**
     * Each public property is a var pointing at its private mutable field; reassigning it would
     * leave observers of the new object without the posts made here.
     */
    var states: LiveData<Resource<List<State>>> = mStates

    private val mCities = MutableLiveData<Resource<List<City>>>()
    var cities: LiveData<Resource<List<City>>> = mCities

    private val mCreate = MutableLiveData<ValidationListener>()
    var create: LiveData<ValidationListener> = mCreate

    private val mErrors = MutableLiveData<ArrayList<String>>()
    var errors: LiveData<ArrayList<String>> = mErrors

    fun updateStates(countryCode: String){
        viewModelScope.launch {
            mRegisterRepository.getStates(
                Util.language(),
                countryCode,
                object : APIListener {
                    // onSuccess is generic, so the payload is checked at runtime: only State items
                    // are copied and any other item is silently dropped, so a three-item list with
                    // one foreign entry yields two states. A payload that is not a list is
                    // published as a connection error.
                    override fun <T> onSuccess(code: Int, data: T) {
                        val list = ArrayList<State>()
                        if (data is List<*>) {
                            for (item in data) {
                                if (item is State) {
                                    list.add(item)
                                }
                            }
                            // postValue works from any thread; if two posts land before the main
                            // thread handles the first, observers see only the last.
                            mStates.postValue(Resource.success(list))
                        } else {
                            mStates.postValue(
                                Resource.error(
                                    null,
                                    mContext.getString(R.string.dialog_pt_verify_country_connection))
                            )
                        }
                    }
                    override fun onFailure(code: Int) {
                        when(code){
                            403 -> mStates.postValue(Resource.error(null, mContext.getString(R.string.dialog_pt_verify_country_connection)))
                            // A 404 is published as an empty success list rather than an error,
                            // while 403 and every other code give the same connection-error
                            // message.
                            404 -> mStates.postValue(Resource.success(ArrayList()))
                            else -> mStates.postValue(Resource.error(null, mContext.getString(R.string.dialog_pt_verify_country_connection)))
                        }
                    }
                }
            )
        }
    }
    fun updateCities(stateId: Int){
        viewModelScope.launch {
            mRegisterRepository.getCities(
                Util.language(),
                stateId,
                object : APIListener {
                    // Same runtime filtering and code mapping as updateStates, applied to City
                    // items for the given stateId.
                    override fun <T> onSuccess(code: Int, data: T) {
                        val list = ArrayList<City>()
                        if (data is List<*>) {
                            for (item in data) {
                                if (item is City) {
                                    list.add(item)
                                }
                            }
                            mCities.postValue(Resource.success(list))
                        } else {
                            mCities.postValue(
                                Resource.error(
                                    null,
                                    mContext.getString(R.string.dialog_pt_verify_country_connection))
                            )
                        }
                    }
                    override fun onFailure(code: Int) {
                        when(code){
                            403 -> mCities.postValue(Resource.error(null, mContext.getString(R.string.dialog_pt_verify_country_connection)))
                            404 -> mCities.postValue(Resource.success(ArrayList()))
                            else -> mCities.postValue(Resource.error(null, mContext.getString(R.string.dialog_pt_verify_country_connection)))
                        }
                    }
                }
            )
        }
    }
    fun create(signUp: SignUp){
        viewModelScope.launch {
            mRegisterRepository.create(signUp, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    // An empty ValidationListener marks success; failures carry a message.
                    mCreate.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    when(code){
                        // 403 is read as an email that is already registered; any other code is
                        // shown as a connection problem.
                        403 -> mCreate.postValue(ValidationListener(mContext.getString(R.string.validation_email_exites)))
                        else -> mCreate.postValue(ValidationListener(mContext.getString(R.string.not_connected)))
                    }
                }
            })
        }
    }

    fun setAppInstalled(){
        viewModelScope.launch {
            // Both callbacks are empty, so nothing is posted and callers get no feedback on the
            // outcome.
            mRegisterRepository.setAppInstalled(object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {}

                override fun onFailure(code: Int) {}
            })
        }
    }

    /**
     * Results go to errors as keys, and an empty list means every check passed; mErrors.value is
     * assigned directly, so this must run on the main thread.
     */
    fun verifyData(signUp: SignUp, passwordConfirm: String){
        val listError = ArrayList<String>()
        val springHill = !Util.isApp("voceopina")
        // The street is required only when Util.isApp("voceopina") is false.
        if (springHill && (signUp.latinAmerican?.streetOne.isNullOrEmpty())){
            listError.add("street_error")
        }
        // A city counts as given when the typed text is non-empty or cityId is non-null and
        // non-zero; if latinAmerican is null both parts fail. For example, cityText "" with cityId
        // 12 passes, while cityText "" with cityId 0 adds city_error.
        if(signUp.latinAmerican?.cityText.isNullOrEmpty() && (signUp.latinAmerican?.cityId == null || signUp.latinAmerican?.cityId == 0)){
            listError.add("city_error")
        }
        if(signUp.latinAmerican?.stateText.isNullOrEmpty() && (signUp.latinAmerican?.stateId == null || signUp.latinAmerican?.stateId == 0)){
            listError.add("state_error")
        }

        // An empty password adds two keys so both fields are flagged, and the mismatch check still
        // runs, so an empty password with a non-empty confirmation yields three keys.
        if (signUp.password.isEmpty()) {
            listError.add("password_error")
            listError.add("password_confirm_error")
        }
        if (signUp.password != passwordConfirm) {
            listError.add("password_different")
        }

        mErrors.value = listError
    }
    fun verifyUsaData(signUp: SignUp, passwordConfirm: String, zip: String){
        val listError = ArrayList<String>()
        // If american is null the block is skipped and errors receives an empty list, with no
        // field, password included, checked.
        signUp.american?.let { american ->
            if (american.streetOne.isNullOrEmpty()){
                listError.add("street_error")
            }
            if (american.cityText.isNullOrEmpty()){
                listError.add("city_error")
            }
            // Only 0 flags the state here; there is no typed-text alternative as in verifyData.
            if (american.stateId == 0){
                listError.add("state_error")
            }
            // The zipcode must be non-zero and be typed with exactly five digits; the number drops
            // leading zeros, so the typed text is counted. For example, 90210 and 02134 pass,
            // while 1234 and 123456 both add "zipcode".
            if (american.zipcode == 0) {
                listError.add("zipcode")
            }else if (zip.length != 5){
                listError.add("zipcode")
            }

            if (signUp.password.isEmpty()) {
                listError.add("password_error")
                listError.add("password_confirm_error")
            }
            if (signUp.password != passwordConfirm) {
                listError.add("password_different")
            }
        }
        mErrors.value = listError
    }
}
