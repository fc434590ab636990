/*
 * Holds the state for a basic sign-up step: it checks the entered personal fields and loads the
 * country list. verifyData runs synchronously and publishes a list of error keys through errors.
 * updateCountries starts a repository request in viewModelScope, and its listener turns the
 * outcome into a Resource on countries. The two flows share no state, so they can be called in any
 * order.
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
import com.nordalix.PanelApps.data.model.Country
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.repository.RegisterRepository
import com.nordalix.PanelApps.util.Resource
import com.nordalix.PanelApps.util.StringUtil
import com.nordalix.PanelApps.util.Util
import kotlinx.coroutines.launch

class SignUpBasicViewModel(application: Application) : AndroidViewModel(application) {

    val mContext: Context = application.applicationContext
    private val mRegisterRepository: RegisterRepository = RegisterRepository(mContext)

    /**
     * Each value is the full set of failing field keys from the latest verifyData call; an empty
     * list means every check passed.
     */
    private val mErrors = MutableLiveData<ArrayList<String>>()
    val errors: LiveData<ArrayList<String>> = mErrors

    internal val mCountries = MutableLiveData<Resource<List<Country>>>()
    var countries: LiveData<Resource<List<Country>>> = mCountries

    /**
     * Uses setValue, so it must be called on the main thread. Every call posts a new list, even
     * when that list is empty.
     */
    fun verifyData(signUp: SignUp) {
        val errors: ArrayList<String> = ArrayList<String>()
        if (signUp.firstName.isEmpty() || !StringUtil().isName(signUp.firstName)) {
            errors.add("name_error")
        }
        if (signUp.lastName.isEmpty() || !StringUtil().isName(signUp.lastName)) {
            errors.add("lastname_error")
        }
        if (signUp.dob.isEmpty()) {
            errors.add("birthday_error")
        }
        // The country field is required only when Util.isApp("queopinas") returns true; otherwise
        // an empty country is accepted.
        if (signUp.country.isEmpty() && Util.isApp("queopinas")) {
            errors.add("country_code")
        }
        mErrors.value = errors
    }

    fun updateCountries() {
        viewModelScope.launch {
            val language = Util.language()
            // The listener may be invoked off the main thread, which is why its results use
            // postValue rather than setValue.
            mRegisterRepository.getCountries(language, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    val countries = ArrayList<Country>()

                    // Items that are not Country are skipped, so an empty or mixed list still
                    // posts success with only the matching entries.
                    if (data is List<*>) {
                        for (item in data) {
                            if (item is Country){
                                countries.add(item)
                            }
                        }
                        mCountries.postValue(Resource.success(countries))
                    } else {
                        val msg = mContext.getString(R.string.dialog_pt_verify_country_connection)
                        mCountries.postValue(Resource.error(data = null, msg))
                    }
                }

                override fun onFailure(code: Int) {
                    // Only 404 gets its own message. A 403, and any other code, gets the same
                    // connection message as a non-list success payload.
                    when (code) {
                        403 -> {
                            val msg = mContext.getString(R.string.dialog_pt_verify_country_connection)
                            mCountries.postValue(Resource.error(data = null, msg))
                        }
                        404 -> {
                            val msg = mContext.getString(R.string.dialog_type_list_countries_not_load)
                            mCountries.postValue(Resource.error(data = null, msg))
                        }
                        else -> {
                            val msg = mContext.getString(R.string.dialog_pt_verify_country_connection)
                            mCountries.postValue(Resource.error(data = null, msg))
                        }
                    }
                }
            })
        }
    }
}
