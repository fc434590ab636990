package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource
import kotlinx.coroutines.launch

/**
 * The classic settings screen: the signed-in member, the email subscription (subscribeLevel 2 is
 * subscribed), log out and account deletion through UserRepository.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Context = application.applicationContext
    private val mUserRepository = UserRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    fun getUser(): LiveData<Resource<UserPanel>> = mUser

    /** The signed-in member, or an error when nobody is signed in. */
    fun loadUser() {
        val userPanel = mUserRepository.get()
        mUser.value = if (userPanel != null) Resource.success(userPanel)
        else Resource.error(null, mContext.getString(R.string.expired_session_error))
    }

    private val mUpdateSubButtons = MutableLiveData<Resource<Boolean?>>()
    fun getUpdateSubButtons(): LiveData<Resource<Boolean?>> = mUpdateSubButtons

    /** True when the button should offer to subscribe (the member is not subscribed). */
    fun updateSubButtons() {
        val user = mUserRepository.get()?.panelist?.user
        mUpdateSubButtons.value = Resource.success(user?.let { it.subscribeLevel != SUBSCRIBED })
    }

    private val mSubOrUnsub = MutableLiveData<ValidationListener>()
    fun getSubOrUnsub(): LiveData<ValidationListener> = mSubOrUnsub

    /** Subscribes a member who is not subscribed, else unsubscribes, and stores the new level. */
    fun subscribeOrUnsubscribe() {
        viewModelScope.launch {
            val subscribe = mUserRepository.get()?.panelist?.user?.subscribeLevel != SUBSCRIBED
            when (mUserRepository.updateSubscriptionStatus(subscribe)) {
                is Result.Success -> {
                    mUserRepository.get()?.let { userPanel ->
                        userPanel.panelist.user.subscribeLevel = if (subscribe) SUBSCRIBED else NOT_SUBSCRIBED
                        mUserRepository.updateUser(userPanel)
                    }
                    mSubOrUnsub.value = ValidationListener()
                }
                is Result.Failure -> mSubOrUnsub.value = ValidationListener(mContext.getString(R.string.generic_error))
            }
        }
    }

    private val mLogout = MutableLiveData<ValidationListener>()
    fun getLogout(): LiveData<ValidationListener> = mLogout

    /** Forgets the signed-in member on this device. */
    fun logout() {
        viewModelScope.launch {
            mLogout.value = if (mUserRepository.logout() > -1) ValidationListener()
            else ValidationListener(mContext.getString(R.string.generic_error))
        }
    }

    private val mDeleteAccount = MutableLiveData<ValidationListener>()
    fun getDeleteAccount(): LiveData<ValidationListener> = mDeleteAccount

    /** Closes the account on the server, which also signs out here. */
    fun deleteAccount() {
        viewModelScope.launch {
            mDeleteAccount.value = when (mUserRepository.deleteAccount()) {
                is Result.Success -> ValidationListener()
                is Result.Failure -> ValidationListener(mContext.getString(R.string.generic_error))
            }
        }
    }

    private companion object {
        const val SUBSCRIBED = 2
        const val NOT_SUBSCRIBED = 1
    }
}
