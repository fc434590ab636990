/*
 * Awards experience points to the locally stored panelist and saves the change, then posts the
 * award to the remote level service. Outcomes are reported through APIListener. The work runs on
 * Dispatchers.IO, so listener callbacks arrive on that thread. The local save and the stored xp
 * flags happen before the network call, so they remain even when the request fails.
 */
package com.nordalix.PanelApps.data.repository

import android.content.Context

import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.model.Experience
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.repository.remote.LevelService
import com.nordalix.PanelApps.data.repository.remote.RetrofitClient
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class LevelRepository(val context: Context) {

    private val mUserDataBase = DataBase.getInstance(context).userDAO()

    private val mLevelRemote = RetrofitClient.createNewSampleService(LevelService::class.java)

    suspend fun addExperience(xp:Int, reasonGive:String, entityIdGive:String,listener: APIListener) {
        withContext(Dispatchers.IO) {
            // This read sits outside the try, so an exception here goes to the caller instead of
            // to listener.onFailure.
            val panelist = mUserDataBase.get()

            try {

                panelist.apply {
                    this.panelist.apply {

                        val experience = Experience()
                        experience.panelistId = user.id.toString()
                        experience.amount = xp
                        experience.reason = reasonGive
                        experience.entityId = entityIdGive
                        // activeExperience is reduced by the threshold when a level is gained.
                        user.activeExperience += xp

                        // At most one level is gained per call: with threshold 100, active 90 and
                        // xp 30, active becomes 120, the level rises by one and active drops to
                        // 20.
                        val levelUp = user.activeExperience >= expRules.threshold
                        if (levelUp) {
                            user.currentLevel+=1
                            user.activeExperience -= expRules.threshold
                        }

                        // The updated panelist is persisted before the request is sent.
                        mUserDataBase.insert(panelist)

                        // These flags are written whatever the server answers.
                        SecurityPreferences(context).store("xp_up",true)
                        SecurityPreferences(context).store("xp",xp)

                        val response = mLevelRemote.addExperience("Bearer ${panelist.accessToken}",experience)

                        // Any status other than 200 is reported as onFailure(999).
                        if (response.code() == 200){


                            // The level flags are stored only after a successful request, and
                            // xp_up is cleared at the same point.
                            if (levelUp){

                                SecurityPreferences(context).store("level_up",true)
                                SecurityPreferences(context).store("level",user.currentLevel)
                                SecurityPreferences(context).store("xp_up",false)

                            }
                            // The whole Response is passed, not just its body.
                            listener.onSuccess(response.code(),response)

                        }else listener.onFailure(999)

                    }
                }

            } catch (ex: HttpException) {

                // Only 403 keeps its own code; every other HTTP error becomes 999.
                if (ex.code() == 403) {
                    listener.onFailure(403)
                } else {
                    listener.onFailure(999)
                }

            } catch (ex: Exception) {
                listener.onFailure(999)
            }
        }
    }


}
