/*
 * Backs the main screen with two observable streams: the stored user, which loadUser reads
 * synchronously, and the outcome of a permission request, which sendPermission hands to
 * UserRepository. Each stream pairs a private MutableLiveData that only this class writes with a
 * public LiveData that observers subscribe to.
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
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource

import kotlinx.coroutines.launch

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Context = application.applicationContext
    private val mUserRepository = UserRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    var user: LiveData<Resource<UserPanel>> = mUser
    /**
     * Must run on the main thread because it sets value directly. A null from the repository
     * throws at the !!, and like any other exception it becomes an error Resource with the generic
     * message.
     */
    fun loadUser() {
        try {
            val user = mUserRepository.get()!!
            mUser.value = Resource.success(user)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }

    private val mSendPermission = MutableLiveData<ValidationListener>()
    var sendPermission: LiveData<ValidationListener> = mSendPermission
    fun sendPermission(
        userPanel: UserPanel,
        isDoublePermission: Boolean = false,
        reason: String = "",
        entityId: String = ""
    ) {
        // The repository reports back only through this listener. The callbacks use postValue, so
        // they may fire on any thread. A success posts a ValidationListener with no message, which
        // observers read as success.
        viewModelScope.launch {
            val listener = object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mSendPermission.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    mSendPermission.postValue(ValidationListener(mContext.getString(R.string.generic_error)))
                }
            }

            mUserRepository.sendPermission(userPanel, isDoublePermission, reason, entityId, listener)
        }
    }

}
