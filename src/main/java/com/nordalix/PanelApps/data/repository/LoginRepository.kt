package com.nordalix.PanelApps.data.repository

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.StreakAPI
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.answer
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.local.datasource.UserLocalDataSource
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.model.RecoveryModel
import com.nordalix.PanelApps.data.remote.AwsTrackersRemoteDataSource
import com.nordalix.PanelApps.data.remote.LoginRemoteDataSource
import com.nordalix.PanelApps.utils.DeviceInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

class LoginRepository(
    private val remoteDataSource: LoginRemoteDataSource,
    private val awsTrackersDataSource: AwsTrackersRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val deviceInfo: DeviceInfoUtil,
    private val sharedPrefs: SecurityPreferences,
    private val mixpanel: MixpanelAPI,
    private val fireBase: FirebaseAnalytics,
) {
    init { Timber.d("LoginRepository init") }

    /**
     * The classic screens' LoginRepository(context), wired as AppDIContainer wires it.
     */
    constructor(context: Context) : this(
        LoginRemoteDataSource(RetrofitClient.middlewareAPI(LoginAPI::class.java), RetrofitClient.middlewareAPI(StreakAPI::class.java)),
        AwsTrackersRemoteDataSource(RetrofitClient.awsTrackersAPI(AwsAPI::class.java), RetrofitClient.newAwsTrackersAPI(NewAwsAPI::class.java)),
        UserLocalDataSource(DataBase.getInstance(context).userDAO()),
        DeviceInfoUtil(context),
        SecurityPreferences(context),
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false),
        FirebaseAnalytics.getInstance(context),
    )

    val sp: SecurityPreferences
        get() = sharedPrefs

    /**
     * Logs in and keeps the panelist as the signed-in user. Refused credentials come back as
     * Result.Failure with the HttpException.
     */
    suspend fun login(email: String, password: String): Result<UserPanel> = withContext(Dispatchers.IO) {
        try {
            val userPanel = remoteDataSource.login(Login().apply {
                this.email = email
                this.password = password
            })
            userLocalDataSource.save(userPanel)
            sharedPrefs.store("panelistId", userPanel.panelist.user.id.toString())
            Result.Success(userPanel)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Asks the server to send a password reset email.
     */
    suspend fun resetPassword(email: String): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val response = remoteDataSource.recovery(RecoveryModel().apply { this.email = email })
            if (!response.isSuccessful) throw HttpException(response)
            Result.Success()
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * login for the classic screens, answered through the listener (403: refused, 999: no answer).
     */
    suspend fun login(email: String, password: String, listener: APIListener) =
        login(email, password).answer(listener)
}
