package com.nordalix.PanelApps.data.repository

import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.dto.Result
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
            val incentive = remoteDataSource.addIncentiveRegister(
                userPanel.accessToken, IncentiveRegister(panelistId, REGISTRATION_POINTS)
            )
            if (incentive.isSuccessful) {
                userPanel.panelist.user.activeIncentive += REGISTRATION_POINTS
                userLocalDataSource.save(userPanel)
                sharedPrefs.store("incentive", true)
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

    companion object {
        /**
         * The points Home announces after sign-up.
         */
        const val REGISTRATION_POINTS = 50
    }
}
