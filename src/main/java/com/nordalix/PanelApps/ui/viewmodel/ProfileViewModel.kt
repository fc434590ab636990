/*
 * Supplies the profile screen with the stored user, a fixed catalog of ten avatars whose unlock
 * levels come from the caller, and the result of a permission request. Each result is written to a
 * private MutableLiveData and exposed through a read-only LiveData. loadUser and getAvatarList set
 * values directly, so they need the main thread, while the permission callbacks post theirs from
 * any thread.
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
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.LevelRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource

import kotlinx.coroutines.launch

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Context = application.applicationContext
    private val mLevelRepository = LevelRepository(mContext)
    private val mUserRepository = UserRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    var user: LiveData<Resource<UserPanel>> = mUser
    /**
     * A null user or any repository exception becomes an error Resource carrying the generic
     * message instead of reaching the caller.
     */
    fun loadUser() {
        try {
            val user = mUserRepository.get()!!
            mUser.value = Resource.success(user)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }

    /**
     * Builds ten avatars that each start at level 9999, then overwrites their levels by position
     * from levelRules. For example, levelRules of [1, 5] gives the dog level 1 and the cat level
     * 5, and leaves the other eight at 9999. A list with more than ten entries throws at the
     * eleventh index before anything is published.
     */
    fun getAvatarList(levelRules: List<Int>) {
        val avatarList: MutableList<Avatar> = mutableListOf()

        avatarList.add(Avatar().apply { id = 1; image = R.drawable.ic_dog_face; level = 9999; name = "ic_dog" })
        avatarList.add(Avatar().apply { id = 2; image = R.drawable.ic_cat_face; level = 9999; name = "ic_cat" })
        avatarList.add(Avatar().apply { id = 3; image = R.drawable.ic_raccon_face; level = 9999; name = "ic_raccon" })
        avatarList.add(Avatar().apply { id = 4; image = R.drawable.ic_hippo_face; level = 9999; name = "ic_hippo" })
        avatarList.add(Avatar().apply { id = 5; image = R.drawable.ic_fox_face; level = 9999; name = "ic_fox" })
        avatarList.add(Avatar().apply { id = 6; image = R.drawable.ic_llama_face; level = 9999; name = "ic_llama" })
        avatarList.add(Avatar().apply { id = 7; image = R.drawable.ic_giraffe_face; level = 9999; name = "ic_giraffe" })
        avatarList.add(Avatar().apply { id = 8; image = R.drawable.ic_penguin_face; level = 9999; name = "ic_penguin" })
        avatarList.add(Avatar().apply { id = 9; image = R.drawable.ic_koala_face; level = 9999; name = "ic_koala" })
        avatarList.add(Avatar().apply { id = 10; image = R.drawable.ic_bunny_face; level = 9999; name = "ic_bunny" })

        for (i in levelRules.indices) {
            avatarList[i].level = levelRules[i]
        }

        // Only ever published as success, so observers of avatarList get no error state from this
        // method.
        mAvatarList.value = Resource.success(avatarList)
    }

    private val mAvatarList = MutableLiveData<Resource<List<Avatar>>>()
    var avatarList: LiveData<Resource<List<Avatar>>> = mAvatarList


    private val mSendPermission = MutableLiveData<ValidationListener>()
    var sendPermission: LiveData<ValidationListener> = mSendPermission
    fun sendPermission(
        userPanel: UserPanel,
        reason: String = "",
        entityId: String = ""
    ) {
        viewModelScope.launch {
            val listener = object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mSendPermission.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    mSendPermission.postValue(ValidationListener(mContext.getString(R.string.generic_error)))
                }
            }

            // Only reason and entityId are passed by name, so the repository's own default is used
            // for the double-permission flag. A success posts a ValidationListener with no
            // message, and a failure posts the generic error.
            mUserRepository.sendPermission(userPanel, reason = reason, entityId = entityId, listener = listener)
        }
    }



}
