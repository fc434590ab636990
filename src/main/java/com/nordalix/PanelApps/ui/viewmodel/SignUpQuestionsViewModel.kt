/*
 * Drives the final sign-up step. It checks the answers in signUp.american, submits the account and
 * reports the app installation. verifyData publishes error keys synchronously through errors.
 * create sends the SignUp through the repository and posts a ValidationListener on create: one
 * with no argument on success, or one carrying a message string on failure.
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
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.repository.RegisterRepository
import kotlinx.coroutines.launch

class SignUpQuestionsViewModel(application: Application) : AndroidViewModel(application) {

    internal val mContext: Context = application.applicationContext
    private val mRegisterRepository: RegisterRepository = RegisterRepository(mContext)

    /**
     * Observers tell success from failure only by whether the ValidationListener was built with a
     * message.
     */
    internal val mCreate = MutableLiveData<ValidationListener>()
    var create: LiveData<ValidationListener> = mCreate

    private val mErrors = MutableLiveData<ArrayList<String>>()
    var errors: LiveData<ArrayList<String>> = mErrors


    fun create(signUp: SignUp) {
        viewModelScope.launch {
            mRegisterRepository.create(signUp, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    // The response code and payload are ignored, so any success produces the same
                    // no-argument ValidationListener.
                    mCreate.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    // A 403 maps to the validation_email_exites string; every other failure code
                    // maps to not_connected.
                    when (code) {
                        403 -> {
                            val msg = mContext.getString(R.string.validation_email_exites)
                            mCreate.postValue(ValidationListener(msg))
                        }
                        else -> {
                            val msg = mContext.getString(R.string.not_connected)
                            mCreate.postValue(ValidationListener(msg))
                        }
                    }
                }
            })
        }
    }

    fun verifyData(signUp: SignUp) {
        val errors = ArrayList<String>()
        // If american is null, each safe-call comparison is null == 0, which is false. No key is
        // added and an empty list is posted.
        if (signUp.american?.yearsUsa == 0) {
            errors.add("years_usa")
        }
        if (signUp.american?.languageHome == 0) {
            errors.add("language_home")
        }
        if (signUp.american?.culturalId == 0) {
            errors.add("cultural_id")
        }
        if (signUp.american?.mediaHabits == 0) {
            errors.add("media_habits")
        }
        // Uses setValue, so this must run on the main thread.
        mErrors.value = errors
    }

    /**
     * Both callbacks are empty, so the outcome of this request is neither published nor retried.
     */
    fun setAppInstalled(){
        viewModelScope.launch {
            mRegisterRepository.setAppInstalled(object: APIListener{
                override fun <T> onSuccess(code: Int, data: T) {
                }

                override fun onFailure(code: Int) {

                }
            })
        }
    }
}
