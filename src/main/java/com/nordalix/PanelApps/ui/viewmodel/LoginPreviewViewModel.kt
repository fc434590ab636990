/*
 * Asks the server, through RegisterRepository, whether an email can be used, and publishes the
 * outcome on validemail. The call runs in viewModelScope and reports back through an APIListener.
 * The callback may run on any thread, so results go out with postValue. A no-argument
 * ValidationListener signals success, and one built with a string carries the message to show.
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
import com.nordalix.PanelApps.data.repository.RegisterRepository

import kotlinx.coroutines.launch

class LoginPreviewViewModel(application: Application) : AndroidViewModel(application) {
    val mContext: Context = application.applicationContext

    // Repository
    private val mRegisterRepository: RegisterRepository = RegisterRepository(mContext)

    // Validation
    private val mValidEmail = MutableLiveData<ValidationListener>()
    var validemail: LiveData<ValidationListener> = mValidEmail

    fun validateEmail(email: String) {

        // The launch is tied to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            mRegisterRepository.validateEmail(
                email,
                object :
                    APIListener {
                    override fun <T> onSuccess(code: Int, data: T) {
                        mValidEmail.postValue(ValidationListener())
                    }

                    override fun onFailure(code: Int) {
                        // Status 405 posts validation_email_exites. Any other failure code, for
                        // example 500, posts not_connected.
                        if (code == 405) {
                            mValidEmail.postValue(ValidationListener(mContext.getString(R.string.validation_email_exites)))
                        } else {
                            mValidEmail.postValue(ValidationListener(mContext.getString(R.string.not_connected)))
                        }
                    }

                })
        }
    }
}
