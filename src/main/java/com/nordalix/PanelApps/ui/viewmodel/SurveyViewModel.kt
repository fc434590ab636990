package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadUserEventsWorker
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.model.DataDay
import com.nordalix.PanelApps.data.model.PanelistAppTime
import com.nordalix.PanelApps.data.model.Surveys
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient as TrackersClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.data.repository.DailyRepository
import com.nordalix.PanelApps.data.repository.LevelRepository
import com.nordalix.PanelApps.data.repository.SendObject
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.data.repository.remote.RetrofitClient
import com.nordalix.PanelApps.data.repository.remote.UserService
import com.nordalix.PanelApps.util.Resource
import com.nordalix.PanelApps.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The survey screen's data (SurveyFragment, WebViewActivity): the stored user, its surveys, the
 * avatars, the daily task, the app-usage "register day" and the experience calls.
 */
class SurveyViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Context = application.applicationContext
    private val mUserRepository = UserRepository(mContext)
    private val mDailyRepository = DailyRepository(mContext)
    private val mLevelRepository = LevelRepository(mContext)
    private val mUserService = RetrofitClient.createNewSampleService(UserService::class.java)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    val user: LiveData<Resource<UserPanel>> = mUser

    private val mSurveyList = MutableLiveData<Resource<List<Surveys>>>()
    val surveyList: LiveData<Resource<List<Surveys>>> = mSurveyList

    private val mAvatarList = MutableLiveData<Resource<List<Avatar>>>()
    val avatarList: LiveData<Resource<List<Avatar>>> = mAvatarList

    private val mDaily = MutableLiveData<ValidationListener>()
    val daily: LiveData<ValidationListener> = mDaily

    private val mRegisterDay = MutableLiveData<ValidationListener>()
    val registerDay: LiveData<ValidationListener> = mRegisterDay

    private val mVerifyXp = MutableLiveData<ValidationListener>()
    val verifyXp: LiveData<ValidationListener> = mVerifyXp

    private val mDataDay = MutableLiveData<Resource<DataDay>>()
    val dataDay: LiveData<Resource<DataDay>> = mDataDay

    /** The stored user; with nobody signed in, an error (the screens then open login). */
    fun loadUser() {
        try {
            mUser.value = Resource.success(mUserRepository.get()!!)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }

    fun updateUser(userPanel: UserPanel) {
        mUserRepository.updateUser(userPanel)
    }

    fun getSurveys(userPanel: UserPanel) {
        mSurveyList.value = Resource.success(userPanel.panelist.surveys)
    }

    /** Reloads the panelist from the server; the screen redraws from the new user. */
    fun refresh() {
        viewModelScope.launch {
            when (val result = mUserRepository.fetchUserData()) {
                is Result.Success -> mUser.value = Resource.success(result.data)
                is Result.Failure -> mSurveyList.value = Resource.error(null, mContext.getString(R.string.generic_error))
            }
        }
    }

    /** The ten avatars in their fixed order, their levels taken by position from levelRules. */
    fun getAvatarList(levelRules: List<Int>) {
        val names = listOf("ic_dog", "ic_cat", "ic_raccon", "ic_hippo", "ic_fox", "ic_llama", "ic_giraffe",
            "ic_penguin", "ic_koala", "ic_bunny")
        val avatarList = names.mapIndexed { i, avatarName ->
            Avatar().apply {
                id = i + 1
                image = Util.manageDrawable(mContext, "${avatarName}_face")
                level = levelRules.getOrNull(i) ?: 99999
                name = avatarName
            }
        }
        mAvatarList.value = Resource.success(avatarList)
    }

    fun addExp(xp: Int, reason: String, entityId: String) {
        viewModelScope.launch {
            mLevelRepository.addExperience(xp, reason, entityId, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mVerifyXp.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    mVerifyXp.postValue(ValidationListener(mContext.getString(R.string.generic_error)))
                }
            })
        }
    }

    /** Points earned on a survey of a member with the bonus; the survey screen shows them on return. */
    fun addBonusIncentive(points: Int, isBonus: Boolean, surveyId: Int) {
        viewModelScope.launch {
            val userPanel = mUserRepository.get() ?: return@launch
            if (mUserRepository.addBonusIncentive(userPanel, points, "bonus", surveyId.toString()) is Result.Success) {
                SecurityPreferences(mContext).store("bonus_incentive", isBonus)
                SecurityPreferences(mContext).store("bonus", points)
            }
        }
    }

    /** Asks what the completed survey (its owid) was worth to the panel. */
    fun sendRevenue(owid: String) {
        viewModelScope.launch {
            try {
                mUserService.getOwid(BaseUrl.of("https://trackersapi.panel-api.example/revenue"), owid)
            } catch (e: Exception) {
            }
        }
    }

    private val dataDayUrl = BaseUrl.of("https://trackersapi.panel-api.example/panelist/register/day")

    fun getDataDayRegister(userPanel: UserPanel) {
        viewModelScope.launch {
            try {
                val response = mUserService.getDataDayRegister(dataDayUrl, "Bearer ${userPanel.accessToken}", userPanel.panelist.user.id)
                val body = response.body()
                mDataDay.value = if (response.isSuccessful && body != null) Resource.success(body)
                else Resource.error(null, mContext.getString(R.string.generic_error))
            } catch (e: Exception) {
                mDataDay.value = Resource.error(null, mContext.getString(R.string.generic_error))
            }
        }
    }

    fun saveDataDayRegister(userPanel: UserPanel) {
        viewModelScope.launch {
            try {
                val response = mUserService.saveDataDayRegister(dataDayUrl, "Bearer ${userPanel.accessToken}",
                    SendObject(userPanel.panelist.user.id.toString()))
                mRegisterDay.value = if (response.isSuccessful) ValidationListener()
                else ValidationListener(mContext.getString(R.string.generic_error))
            } catch (e: Exception) {
                mRegisterDay.value = ValidationListener(mContext.getString(R.string.generic_error))
            }
        }
    }

    /**
     * Sends the time spent in each app over the last days ("DAY" for 1, "MONTH" for 30) to the
     * trackers API, one event per app.
     */
    fun sendAppTime(userPanel: UserPanel, days: Int, period: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val end = Calendar.getInstance()
                val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
                val manager = mContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val interval = if (period == "MONTH") UsageStatsManager.INTERVAL_MONTHLY else UsageStatsManager.INTERVAL_DAILY
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.time)
                val rows = manager.queryUsageStats(interval, start.timeInMillis, end.timeInMillis)
                    .filter { it.totalTimeInForeground > 0 }
                    .map { PanelistAppTime(userPanel.panelist.user.id.toString(), it.packageName, date, it.totalTimeInForeground.toString()) }
                if (rows.isEmpty()) return@launch
                val events = rows.map { mapOf("eventName" to "app_time_$period", "eventPayload" to it) }
                TrackersClient.newAwsTrackersAPI(NewAwsAPI::class.java)
                    .sendData("application/json", Gson().toJson(events).toRequestBody("application/json".toMediaType()))
            } catch (e: Exception) {
            }
        }
    }

    /** The daily task with nothing to upload ("not_found", "text"). */
    fun sendDailyNotFound(userPanel: UserPanel) {
        viewModelScope.launch {
            mDailyRepository.setAllDaily(userPanel, listener = dailyListener, boolNF = true)
        }
    }

    fun sendFileDaily(file: File) {
        viewModelScope.launch {
            mDailyRepository.sendFileDaily(file, dailyListener)
        }
    }

    private val dailyListener = object : APIListener {
        override fun <T> onSuccess(code: Int, data: T) {
            mDaily.postValue(ValidationListener())
        }

        override fun onFailure(code: Int) {
            mDaily.postValue(ValidationListener(mContext.getString(R.string.generic_error)))
        }
    }

    /** Screen and action logs kept on the device go out now. */
    fun sendResidualEventMaps() {
        WorkManager.getInstance(mContext).enqueue(OneTimeWorkRequest.from(UploadUserEventsWorker::class.java))
    }

    fun sendGeolocation() {
        Util.sendGeolocation(mContext)
    }
}
