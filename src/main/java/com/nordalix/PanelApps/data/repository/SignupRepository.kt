package com.nordalix.PanelApps.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.PointsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RegisterAPI
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.answer
import com.nordalix.PanelApps.data.entities.auth.City
import com.nordalix.PanelApps.data.entities.auth.Country
import com.nordalix.PanelApps.data.entities.auth.IncentiveRegister
import com.nordalix.PanelApps.data.entities.auth.SignUp
import com.nordalix.PanelApps.data.entities.auth.State
import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.local.datasource.UserLocalDataSource
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.data.remote.AwsTrackersRemoteDataSource
import com.nordalix.PanelApps.data.remote.SignupRemoteDataSource
import com.nordalix.PanelApps.utils.DeviceInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

/**
 * The sign-up flow (the newer RegisterRepository): signupObj is filled over the sign-up screens
 * and sent by createUser.
 */
class SignupRepository(
    private val remoteDataSource: SignupRemoteDataSource,
    private val awsTrackersDataSource: AwsTrackersRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val deviceInfo: DeviceInfoUtil,
    private val sharedPrefs: SecurityPreferences,
    private val mixpanel: MixpanelAPI,
    private val fireBase: FirebaseAnalytics,
) {
    init { Timber.d("SignupRepository init") }

    /**
     * The classic screens' RegisterRepository(context), wired as AppDIContainer wires it.
     */
    constructor(context: Context) : this(
        SignupRemoteDataSource(RetrofitClient.middlewareAPI(RegisterAPI::class.java), RetrofitClient.middlewareAPI(PointsAPI::class.java)),
        AwsTrackersRemoteDataSource(RetrofitClient.awsTrackersAPI(AwsAPI::class.java), RetrofitClient.newAwsTrackersAPI(NewAwsAPI::class.java)),
        UserLocalDataSource(DataBase.getInstance(context).userDAO()),
        DeviceInfoUtil(context),
        SecurityPreferences(context),
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false),
        FirebaseAnalytics.getInstance(context),
    )

    val sp: SecurityPreferences
        get() = sharedPrefs

    var signupObj: SignUp = SignUp()

    suspend fun getCountries(locale: String?): Result<List<Country>> = withContext(Dispatchers.IO) {
        try {
            Result.Success(remoteDataSource.getCountries(locale).countries)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun getStates(locale: String?, countryCode: String?): Result<List<State>> = withContext(Dispatchers.IO) {
        try {
            Result.Success(remoteDataSource.getStates(locale, countryCode).states)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun getCities(locale: String?, stateId: Int): Result<List<City>> = withContext(Dispatchers.IO) {
        try {
            Result.Success(remoteDataSource.getCities(locale, stateId).cities)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Success when the email is free to register; an address already in use fails with the
     * server's HttpException (405).
     */
    suspend fun validateEmail(email: String): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val response = remoteDataSource.validateEmail(email)
            if (!response.isSuccessful) throw HttpException(response)
            Result.Success()
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Creates the panelist and keeps it as the signed-in user, then asks for the registration
     * points; once they are granted the "incentive" flag makes Home show them.
     */
    suspend fun createUser(signUp: SignUp): Result<UserPanel> = withContext(Dispatchers.IO) {
        try {
            val userPanel = remoteDataSource.create(signUp)
            userLocalDataSource.save(userPanel)
            val panelistId = userPanel.panelist.user.id.toString()
            sharedPrefs.store("panelistId", panelistId)
            try {
                val incentive = remoteDataSource.addIncentiveRegister(
                    userPanel.accessToken, IncentiveRegister(panelistId, REGISTRATION_POINTS)
                )
                if (incentive.isSuccessful) {
                    userPanel.panelist.user.activeIncentive += REGISTRATION_POINTS
                    userLocalDataSource.save(userPanel)
                    sharedPrefs.store("incentive", true)
                }
            } catch (e: Exception) {
                Timber.w(e, "Registration points request failed")
            }
            Result.Success(userPanel)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun setAppInstalled(): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val userPanel = userLocalDataSource.get()
            val response = remoteDataSource.setAppInstalled(
                userPanel.accessToken, Settings(userPanel.panelist.user.id.toString())
            )
            if (!response.isSuccessful) throw HttpException(response)
            Result.Success()
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    // ---------- The classic screens' calls (data.model types, answered through a listener) ----------

    suspend fun validateEmail(email: String, listener: APIListener) = validateEmail(email).answer(listener)

    suspend fun getCountries(locale: String?, listener: APIListener) =
        getCountries(locale).toModel(Array<com.nordalix.PanelApps.data.model.Country>::class.java).answer(listener)

    suspend fun getStates(locale: String?, countryCode: String?, listener: APIListener) =
        getStates(locale, countryCode).toModel(Array<com.nordalix.PanelApps.data.model.State>::class.java).answer(listener)

    suspend fun getCities(locale: String?, stateId: Int, listener: APIListener) =
        getCities(locale, stateId).toModel(Array<com.nordalix.PanelApps.data.model.City>::class.java).answer(listener)

    suspend fun create(signUp: com.nordalix.PanelApps.data.model.SignUp, listener: APIListener) =
        createUser(gson.fromJson(gson.toJson(signUp), SignUp::class.java)).answer(listener)

    suspend fun setAppInstalled(listener: APIListener) = setAppInstalled().answer(listener)

    private val gson = Gson()

    /** The same list read as the classic model class (the same JSON fields). */
    private fun <T> Result<List<*>>.toModel(type: Class<Array<T>>): Result<List<T>> = when (this) {
        is Result.Success -> Result.Success(gson.fromJson(gson.toJson(data), type).toList())
        is Result.Failure -> Result.Failure(error)
    }

    companion object {
        /**
         * The points Home announces after sign-up.
         */
        const val REGISTRATION_POINTS = 50
    }
}

/**
 * The sign-up repository under the classic screens' name.
 */
typealias RegisterRepository = SignupRepository
