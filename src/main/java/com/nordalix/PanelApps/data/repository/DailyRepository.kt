/*
 * Uploads a daily-task file and records the task as done. sendFileDaily loads the stored user and
 * saves the first pending task id into the shared dailyId field. It gets a signed upload URL
 * through setUrlByType and getPreSignedUrl, then sends the file to that URL. On a 200 it removes
 * the task from the stored user and calls setAllDaily, which works out the experience, stores it,
 * posts the history through setDaily and adds experience through the level repository. Only
 * sendFileDaily sets dailyId, so a direct setAllDaily call uses the id from the last upload, or
 * "0" if none.
 */
package com.nordalix.PanelApps.data.repository

import android.content.Context
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.model.Daily
import com.nordalix.PanelApps.data.model.PreSigned
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.repository.remote.AwsService
import com.nordalix.PanelApps.data.repository.remote.DailyService
import com.nordalix.PanelApps.data.repository.remote.RetrofitClient
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File

class DailyRepository(val context: Context) {

    private val mDailyAws = RetrofitClient.createNewAwsService(AwsService::class.java)
    private val mDailyService = RetrofitClient.createNewSampleService(DailyService::class.java)
    private val mUserRepository = UserRepository(context)
    private val mLevelRepository = LevelRepository(context)
    /**
     * Written by sendFileDaily and read by setUrlByType, setAllDaily and setDaily; it stays "0"
     * when the user has no pending task.
     */
    private var dailyId = "0"

    suspend fun sendFileDaily(file: File, listener: APIListener) {
        withContext(Dispatchers.IO) {
            // Every failure in this class reports code 999, being offline included.
            if (!Util.isOnline(context)) {
                listener.onFailure(999)
                return@withContext
            }

            try {
                // If no user is stored this throws, and the catch below reports 999.
                val user = mUserRepository.get()!!
                // Must be set before setUrlByType, because the upload name includes this id.
                dailyId = user.panelist.user.dailyTasks.firstOrNull()?.id ?: "0"

                val (contentType, portType, preSignedUrl) = setUrlByType(file, user)

                // The URL is empty when the extension is not handled or when the presign request
                // failed.
                if (preSignedUrl.isEmpty()) {
                    listener.onFailure(999)
                    return@withContext
                }

                // The upload sends the same content type that was given to the presign request.
                val requestPortFile = file.asRequestBody(contentType.toMediaTypeOrNull())
                val response = mDailyAws.sendData(preSignedUrl, contentType, requestPortFile)
                // Only status 200 counts as success; any other status, even another 2xx, is a
                // failure.
                if (response.code() == 200) {
                    // The task is dropped from the stored user once the upload has succeeded.
                    user.panelist.user.dailyTasks =
                        user.panelist.user.dailyTasks.filter { it.id != dailyId }
                    mUserRepository.updateUser(user)
                    // portType is used as the experience reason, and only success is passed on to
                    // the caller's listener.
                    setAllDaily(user, portType, object : APIListener {
                        override fun <T> onSuccess(code: Int, data: T) {
                            listener.onSuccess(200, null)
                        }
                    })
                }
                else listener.onFailure(999)
            } catch (erro: HttpException) {
                listener.onFailure(999)
            } catch (erro: Exception) {
                listener.onFailure(999)
            }

        }
    }

    /**
     * The upload is stored under a name of its kind, panelist and task (e.g. picture_101_31); the
     * file itself keeps its name and place, since it is read for the upload afterwards.
     */
    private suspend fun setUrlByType(file: File, user: UserPanel): Triple<String, String, String> {

        // The match is case-sensitive, so "JPG" falls to the empty result. Example: a jpg from
        // panelist 101 for task 31 gives image/jpg, folder daily_task_image, name picture_101_31
        // and reason dailyImage.
        return when (file.extension) {
            "3gp" -> {
                val named = File("voice_${user.panelist.user.id}_${dailyId}")
                val contentType = "audio/${file.extension}"
                val filePath = "daily_task_audio"
                val preSignedUrl = getPreSignedUrl(named, contentType, filePath) ?: ""

                Triple(contentType, "dailyAudio", preSignedUrl)
            }
            "jpg" -> {
                val named = File("picture_${user.panelist.user.id}_${dailyId}")

                val contentType = "image/${file.extension}"
                val filePath = "daily_task_image"
                val preSignedUrl = getPreSignedUrl(named, contentType, filePath) ?: ""

                Triple(contentType, "dailyImage", preSignedUrl)
            }
            "mp4" -> {
                val named = File("movie_${user.panelist.user.id}_${dailyId}")

                val contentType = "video/${file.extension}"
                val filePath = "daily_task_video"
                val preSignedUrl = getPreSignedUrl(named, contentType, filePath) ?: ""

                Triple(contentType, "dailyVideo", preSignedUrl)
            }
            "json" -> {
                val named = File("location_${user.panelist.user.id}_${dailyId}")

                val contentType = "application/${file.extension}"
                val filePath = "daily_task_geolocation"
                val preSignedUrl = getPreSignedUrl(named, contentType, filePath) ?: ""

                Triple(contentType, "dailyLocation", preSignedUrl)
            }
            else -> {
                Triple("", "", "")
            }
        }
    }

    /**
     * The defaults (an empty user and the "dailyText" reason) let callers grant the daily
     * experience without uploading a file.
     */
    suspend fun setAllDaily(
        user: UserPanel = UserPanel(),
        reason: String = "dailyText",
        listener: APIListener,
        boolNF: Boolean = false,
    )
    {
            if (!Util.isOnline(context)) {
                listener.onFailure(999)
                return
            }

            try {
                var levelDaily = user.panelist.expRules.daily

                // Worked example: with a base of 50, a day count of 4 adds 40 and gives 90. A
                // count of 11 gives 110, which is over 100, so the result is a flat 200 in place
                // of base plus bonus.
                if (Util.checkDaily(user.panelist.user.id)) {
                    val xpDaily = (Util.getDailyDays(user.panelist.user.id) * 10)
                    levelDaily = if (xpDaily > 100) 200 else levelDaily + xpDaily
                }
                // The value is stored before any network call, so it is kept even when those calls
                // fail.
                SecurityPreferences(context).store("xp_daily", levelDaily)
                // setDaily catches its own errors, so experience is still added when posting the
                // history fails.
                setDaily(user, dailyId, boolNF)

                mLevelRepository.addExperience(levelDaily, reason, dailyId, object : APIListener {
                    override fun <T> onSuccess(code: Int, data: T) {
                        listener.onSuccess(200, null)
                    }

                    override fun onFailure(code: Int) {
                        listener.onFailure(999)
                    }
                })
            } catch (erro: Exception) {

            }

    }

    private suspend fun getPreSignedUrl(
        file: File,
        contentType: String,
        dailyType: String
    ): String? {
        val preSigned = PreSigned()
        // Only the name of the passed File is used, and nothing is read from disk. Example key:
        // daily_task_image/date=<short date>/picture_101_31.
        preSigned.filePath = "$dailyType/date=${Util.englishShortDateWithoutSeparationToString()}/${file.name}"
        preSigned.isAttachment = true
        preSigned.contentType = contentType

        try {
            val response = mDailyAws.preSigned(preSigned)
            if (response.code() == 200) {
                response.body()?.let {
                    // Gives null when the body has no "url" field, and callers turn that null into
                    // an empty string.
                    return it.get("url")?.asString
                }
            }
        } catch (erro: Exception) {
            return null
        }

        return null
    }

    private suspend fun setDaily(user: UserPanel, dailyId: String, boolNF: Boolean = false) {
        try {
            val dailyHistory = Daily()

            dailyHistory.panelistId = "${user.panelist.user.id}"

            // With boolNF set, the id comes from the first task of the given user, not from the
            // shared dailyId field.
            if (boolNF) {
                val dailyIdNotification = user.panelist.user.dailyTasks.firstOrNull()?.id ?: "0"
                dailyHistory.dailyId = dailyIdNotification
            } else {
                dailyHistory.dailyId = dailyId
            }

            // The response is ignored, so a rejected history post looks the same as a successful
            // one.
            mDailyService.setDailies(
                "Bearer ${user.accessToken}",
                dailyHistory
            )

        } catch (erro: Exception) {

        }
    }
}
