package com.nordalix.PanelApps.data.repository

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.AnalyticsLibs.MetabaseLogs
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.data.model.RecoveryModel
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.PointsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.StreakAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.SubscriptionAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.UserAPI
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.answer
import com.nordalix.PanelApps.data.entities.permission.AppPermissions
import com.nordalix.PanelApps.data.entities.remoteobjects.AddRemoveBonus
import com.nordalix.PanelApps.data.entities.remoteobjects.Incentive
import com.nordalix.PanelApps.data.entities.remoteobjects.Refresh
import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import com.nordalix.PanelApps.data.entities.streak.StreakCheckIn
import com.nordalix.PanelApps.data.entities.streak.StreakCheckInSend
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.local.datasource.UserLocalDataSource
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.data.remote.AwsTrackersRemoteDataSource
import com.nordalix.PanelApps.data.remote.SubscriptionDataSource
import com.nordalix.PanelApps.data.remote.UserRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

class UserRepository(
    private val remoteDataSource: UserRemoteDataSource,
    private val subscriptionDataSource: SubscriptionDataSource,
    private val awsTrackersDataSource: AwsTrackersRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val metabaseLogs: MetabaseLogs,
    private val mixpanel: MixpanelAPI,
    val fAnalytics: FirebaseAnalytics,
    val sp: SecurityPreferences,
) {
    init { Timber.d("UserRepository init") }

    /**
     * The classic screens' UserRepository(context), wired as AppDIContainer wires it.
     */
    constructor(context: Context) : this(
        UserRemoteDataSource(
            RetrofitClient.middlewareAPI(UserAPI::class.java),
            RetrofitClient.middlewareAPI(PointsAPI::class.java),
            RetrofitClient.middlewareAPI(StreakAPI::class.java)
        ),
        SubscriptionDataSource(RetrofitClient.middlewareAPI(SubscriptionAPI::class.java)),
        AwsTrackersRemoteDataSource(RetrofitClient.awsTrackersAPI(AwsAPI::class.java), RetrofitClient.newAwsTrackersAPI(NewAwsAPI::class.java)),
        UserLocalDataSource(DataBase.getInstance(context).userDAO()),
        MetabaseLogs(context),
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false),
        FirebaseAnalytics.getInstance(context),
        SecurityPreferences(context),
    )

    /**
     * The signed-in panelist, or null when nobody is signed in.
     */
    fun get(): UserPanel? = userLocalDataSource.getNullable()

    /**
     * Stores the panelist as the signed-in user and returns it.
     */
    fun updateUser(userPanel: UserPanel): UserPanel {
        userLocalDataSource.save(userPanel)
        return userPanel
    }

    /**
     * Reloads the panelist from the server (surveys, points, streaks) and stores it; the tokens
     * are kept when the answer carries none.
     */
    suspend fun fetchUserData(): Result<UserPanel> = withContext(Dispatchers.IO) {
        try {
            val local = userLocalDataSource.get()
            val remote = remoteDataSource.refresh(
                local.accessToken,
                Refresh().apply { email = local.panelist.user.email }
            )
            if (remote.accessToken.isEmpty()) remote.accessToken = local.accessToken
            if (remote.refreshToken.isEmpty()) remote.refreshToken = local.refreshToken
            userLocalDataSource.save(remote)
            Result.Success(remote)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun addBonus(userPanel: UserPanel): Result<UserPanel> = setBonus(userPanel, true)

    suspend fun removeBonus(userPanel: UserPanel): Result<UserPanel> = setBonus(userPanel, false)

    private suspend fun setBonus(userPanel: UserPanel, hasBonus: Boolean): Result<UserPanel> =
        withContext(Dispatchers.IO) {
            try {
                val bonus = AddRemoveBonus(userPanel.panelist.user.id.toString())
                val response = if (hasBonus) remoteDataSource.addBonus(userPanel.accessToken, bonus)
                else remoteDataSource.removeBonus(userPanel.accessToken, bonus)
                if (!response.isSuccessful) throw HttpException(response)
                userPanel.panelist.user.hasBonus = hasBonus
                // Only the flag changes on the stored member: the given one may be older (points, permissions)
                userLocalDataSource.save(userLocalDataSource.get().apply { panelist.user.hasBonus = hasBonus })
                Result.Success(userPanel)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }

    suspend fun sendPermissions(accessToken: String, permissions: AppPermissions): Result<Any> =
        withContext(Dispatchers.IO) {
            try {
                success(remoteDataSource.sendPermissions(accessToken, permissions))
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }

    /**
     * Credits points to the signed-in panelist; the stored balance grows only once the server
     * accepted them.
     */
    suspend fun addIncentive(amount: Int, reason: String): Result<UserPanel?> =
        withContext(Dispatchers.IO) {
            try {
                val userPanel = userLocalDataSource.get()
                credit(userPanel, Incentive(userPanel.panelist.user.id.toString(), amount, reason))
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }

    /**
     * Credits the bonus points earned on a survey (projectId is the survey).
     */
    suspend fun addBonusIncentive(userPanel: UserPanel, amount: Int, reason: String, projectId: String): Result<UserPanel?> =
        withContext(Dispatchers.IO) {
            try {
                credit(userPanel, Incentive(userPanel.panelist.user.id.toString(), amount, reason, projectId))
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }

    private suspend fun credit(userPanel: UserPanel, incentive: Incentive): Result<UserPanel?> {
        val response = remoteDataSource.addIncentive(userPanel.accessToken, incentive)
        if (!response.isSuccessful) throw HttpException(response)
        userPanel.panelist.user.activeIncentive += incentive.amount
        userPanel.panelist.user.lifetimeIncentive += incentive.amount
        userLocalDataSource.save(userPanel)
        return Result.Success(userPanel)
    }

    suspend fun checkInStreak(
        accessToken: String,
        panelistId: String,
        panelistEmail: String,
        panelistCountry: String,
        dailyStreakId: String,
    ): Result<StreakCheckIn> = withContext(Dispatchers.IO) {
        try {
            Result.Success(
                remoteDataSource.checkInStreak(
                    accessToken,
                    StreakCheckInSend(panelistId, panelistEmail, panelistCountry, dailyStreakId)
                )
            )
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Turns the panelist's email subscription on or off.
     */
    suspend fun updateSubscriptionStatus(subscribe: Boolean): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val userPanel = userLocalDataSource.get()
            val settings = Settings(userPanel.panelist.user.id.toString())
            success(
                if (subscribe) subscriptionDataSource.subscribe(userPanel.accessToken, settings)
                else subscriptionDataSource.unsubscribe(userPanel.accessToken, settings)
            )
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Closes the account on the server, then signs out locally.
     */
    suspend fun deleteAccount(): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val userPanel = userLocalDataSource.get()
            val response = subscriptionDataSource.delete(
                userPanel.accessToken, Settings(userPanel.panelist.user.id.toString())
            )
            if (!response.isSuccessful) throw HttpException(response)
            userLocalDataSource.deleteAll()
            Result.Success()
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Forgets the signed-in panelist: the number of rows removed, or -1 when that failed.
     */
    suspend fun logout(): Int = withContext(Dispatchers.IO) {
        try {
            userLocalDataSource.deleteAll()
        } catch (e: Exception) {
            -1
        }
    }

    private fun success(response: Response<*>): Result<Any> =
        if (response.isSuccessful) Result.Success() else Result.Failure(HttpException(response))

    // ---------- The classic screens' calls, answered through a listener ----------

    /**
     * The classic screens' permission report (reason and entityId name the permission, e.g.
     * "camera" and "-1"): the panelist's permission flags go to the server, then are stored.
     */
    suspend fun sendPermission(
        userPanel: UserPanel,
        isDoublePermission: Boolean = false,
        reason: String = "",
        entityId: String = "",
        listener: APIListener,
    ) = sendPermissions(userPanel.accessToken, userPanel.panelist.appPermissions).also {
        if (it is Result.Success) userLocalDataSource.save(userPanel)
    }.answer(listener)

    /**
     * Asks for the password reset email (the login service's call): 404 unknown email, 422
     * invalid email, 999 no answer.
     */
    suspend fun recoveryPassword(email: String, listener: APIListener) = withContext(Dispatchers.IO) {
        try {
            val response = RetrofitClient.middlewareAPI(LoginAPI::class.java)
                .recovery(RecoveryModel().apply { this.email = email })
            if (response.isSuccessful) Result.Success(response.body()) else Result.Failure(HttpException(response))
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }.answer(listener)
}
