/*
 * Drives password recovery: recovery sends an email address to UserRepository inside
 * viewModelScope and turns the repository's callback into a ValidationListener posted on
 * recovered. A ValidationListener without a message signals success. On failure it carries a
 * message chosen from the failure code.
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
import com.nordalix.PanelApps.data.repository.UserRepository

import kotlinx.coroutines.launch

class RecoveryPasswordViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Application context, used only for the string lookups inside the listener callbacks.
     */
    val mContext: Context = application.applicationContext
    private val mRepository = UserRepository(mContext)
    private val mRecovered = MutableLiveData<ValidationListener>()
    var recovered: LiveData<ValidationListener> = mRecovered
    /**
     * Each call launches a separate request. Results are posted with postValue, so the callbacks
     * may run on any thread, and observers see the most recently posted value.
     */
    fun recovery(email: String) {
        viewModelScope.launch {
            val listener = object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mRecovered.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    // Codes 404 and 422 map to their own message. Code 999 and any other failure
                    // code post the not_connected message, so observers of recovered always get
                    // a result.
                    when (code) {
                        // For example, a failure with code 404 posts the dialog_alert_forgot
                        // string. A failure with code 500 falls to the else branch and posts the
                        // same not_connected text as 999.
                        999 -> mRecovered.postValue(
                            ValidationListener(
                                mContext.getString(
                                    R.string.not_connected)
                            ))
                        404 -> mRecovered.postValue(
                            ValidationListener(
                                mContext.getString(
                                    R.string.dialog_alert_forgot
                                )
                            )
                        )
                        422 -> mRecovered.postValue(
                            ValidationListener(
                                mContext.getString(
                                    R.string.validation_email_invalid
                                )
                            )
                        )
                        else -> mRecovered.postValue(
                            ValidationListener(
                                mContext.getString(
                                    R.string.not_connected
                                )
                            )
                        )
                    }

                }
            }

            // The listener has to exist before this call, since it is the only way this view model
            // learns the outcome of the request.
            mRepository.recoveryPassword(email, listener)
        }
    }
}
