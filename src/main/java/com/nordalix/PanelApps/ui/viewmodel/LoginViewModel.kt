/*
 * Checks login input locally, then asks LoginRepository to log in and publishes the result on
 * login as a ValidationListener. Input that fails the local check never reaches the repository.
 * Replies come back through an APIListener callback and are posted with postValue.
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
import com.nordalix.PanelApps.data.repository.LoginRepository
import com.nordalix.PanelApps.util.StringUtil

import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val mContext: Context = application.applicationContext

    // Repository
    private val mLoginRepository: LoginRepository = LoginRepository(mContext)

    // ViewState
    private val mLogin = MutableLiveData<ValidationListener>()
    var login: LiveData<ValidationListener> = mLogin

    fun doLogin(email: String, password: String) {
        if (password.isNotEmpty() && StringUtil().isEmailValid(email)) {
            viewModelScope.launch {
                mLoginRepository.login(
                    email,
                    password,
                    object : APIListener {
                        override fun <T> onSuccess(code: Int, data: T) {
                            mLogin.postValue(ValidationListener())
                        }

                        override fun onFailure(code: Int) {
                            // A 403 posts the same dialog_login_viewstate message as the local
                            // rejection below. Every other failure code posts not_connected.
                            if (code == 403) {
                                mLogin.postValue(ValidationListener(mContext.getString(R.string.dialog_login_viewstate)))
                            } else {
                                mLogin.postValue(ValidationListener(mContext.getString(R.string.not_connected)))
                            }
                        }

                    })
            }
        } else {
            // Unlike the callbacks, this branch uses setValue, so doLogin must be called on the
            // main thread.
            mLogin.value = ValidationListener(mContext.getString(R.string.dialog_login_viewstate))
        }
    }
}
