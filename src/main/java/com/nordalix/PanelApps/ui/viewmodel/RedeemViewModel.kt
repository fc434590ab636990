/*
 * Loads the stored panel user for the redeem screen and publishes it through the user LiveData as
 * a success or error Resource.
 */
package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource

class RedeemViewModel(application: Application): AndroidViewModel(application) {

    val mContext: Context = application.applicationContext

    private val mUserRepository: UserRepository = UserRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    var user: LiveData<Resource<UserPanel>> = mUser

    /**
     * Runs on the calling thread and uses setValue, so call it from the main thread. A null user
     * or any exception from the repository ends up as an error Resource with the generic message.
     */
    fun loadUser() {
        try {
            val response = mUserRepository.get()!!
            mUser.value = Resource.success(response)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }
}
