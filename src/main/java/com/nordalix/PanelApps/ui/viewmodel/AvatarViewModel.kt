/*
 * Builds a fixed catalogue of ten avatars, overrides their unlock levels from a list the caller
 * passes in, and publishes it. It also loads and updates the stored user panel through
 * UserRepository. Each stream is a private MutableLiveData exposed as read-only LiveData and
 * wrapped in a Resource success or error. All three methods set values synchronously and call the
 * repository on the caller's thread, so they must run on the main thread.
 */
package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource

class AvatarViewModel(application: Application) :  AndroidViewModel(application) {

    /**
     * The application context outlives any screen, so it is used for both the repository and the
     * string lookups.
     */
    val mContext: Context = application.applicationContext

    // Repository
    private val mUserRepository: UserRepository = UserRepository(mContext)

    // ViewState
    private val mUser = MutableLiveData<Resource<UserPanel>>()
    var user: LiveData<Resource<UserPanel>> = mUser

    private val mAvatarList = MutableLiveData<Resource<List<Avatar>>>()
    var avatarList: LiveData<Resource<List<Avatar>>> = mAvatarList

    /**
     * Levels are applied by position: levelRules[i] sets the level of the avatar with id i+1.
     * Avatars with no matching entry keep the default. A list with more than ten entries throws
     * IndexOutOfBoundsException.
     */
    fun getAvatarList(levelRules: List<Int>) {
        val avatarList = arrayListOf<Avatar>()

        val dog = Avatar()
        dog.id = 1
        dog.image = R.drawable.ic_dog_face
        // Every avatar starts at 99999. It keeps that value only when levelRules has no entry at
        // its position.
        dog.level = 99999
        dog.name = "ic_dog"
        avatarList.add(dog)

        val cat = Avatar()
        cat.id = 2
        cat.image = R.drawable.ic_cat_face
        cat.level = 99999
        cat.name = "ic_cat"
        avatarList.add(cat)

        val raccon = Avatar()
        raccon.id = 3
        raccon.image = R.drawable.ic_raccon_face
        raccon.level = 99999
        raccon.name = "ic_raccon"
        avatarList.add(raccon)

        val hippo = Avatar()
        hippo.id = 4
        hippo.image = R.drawable.ic_hippo_face
        hippo.level = 99999
        hippo.name = "ic_hippo"
        avatarList.add(hippo)

        val fox = Avatar()
        fox.id = 5
        fox.image = R.drawable.ic_fox_face
        fox.level = 99999
        fox.name = "ic_fox"
        avatarList.add(fox)

        val llama = Avatar()
        llama.id = 6
        llama.image = R.drawable.ic_llama_face
        llama.level = 99999
        llama.name = "ic_llama"
        avatarList.add(llama)

        val giraffe = Avatar()
        giraffe.id = 7
        giraffe.image = R.drawable.ic_giraffe_face
        giraffe.level = 99999
        giraffe.name = "ic_giraffe"
        avatarList.add(giraffe)

        val penguin = Avatar()
        penguin.id = 8
        penguin.image = R.drawable.ic_penguin_face
        penguin.level = 99999
        penguin.name = "ic_penguin"
        avatarList.add(penguin)

        val koala = Avatar()
        koala.id = 9
        koala.image = R.drawable.ic_koala_face
        koala.level = 99999
        koala.name = "ic_koala"
        avatarList.add(koala)

        val bunny = Avatar()
        bunny.id = 10
        bunny.image = R.drawable.ic_bunny_face
        bunny.level = 99999
        bunny.name = "ic_bunny"
        avatarList.add(bunny)

        // For example, levelRules [0, 5, 10] sets dog to 0, cat to 5 and raccon to 10, while the
        // other seven keep 99999. An empty list leaves all ten at 99999.
        val size = levelRules.size

        for (i in 0 until size) {
            avatarList[i].level = levelRules[i]
        }

        // Uses setValue, so active observers receive the list before this method returns.
        mAvatarList.value = Resource.success(avatarList)
    }

    /***
     * Loads the stored user and posts it as success, or a generic error if that fails.
     */
    fun loadUser() {
        try {
            // The !! turns a null from get() into a NullPointerException. The catch below handles
            // it, so a missing user also posts the generic error.
            val user = mUserRepository.get()!!
            mUser.value = Resource.success(user)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }

    /**
     * Posts the object that the repository returns, not the argument. Any exception instead posts
     * an error with null data, which replaces the previously loaded user.
     */
    fun updateUser(userPanel: UserPanel) {
        try {
            val user = mUserRepository.updateUser(userPanel)
            mUser.value = Resource.success(user)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }
}
