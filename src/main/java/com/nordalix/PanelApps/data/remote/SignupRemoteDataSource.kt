package com.nordalix.PanelApps.data.remote

import com.nordalix.PanelApps.data.entities.auth.IncentiveRegister
import com.nordalix.PanelApps.data.entities.auth.SignUp
import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.PointsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RegisterAPI

class SignupRemoteDataSource(
    private val registerAPI: RegisterAPI,
    private val pointsAPI: PointsAPI,
) {
    suspend fun create(signUp: SignUp) = registerAPI.create(signUp)

    suspend fun getCountries(locale: String?) = registerAPI.getCountries(locale)

    suspend fun getStates(locale: String?, countryCode: String?) =
        registerAPI.getStates(locale, countryCode)

    suspend fun getCities(locale: String?, stateId: Int) = registerAPI.getCities(locale, stateId)

    suspend fun validateEmail(email: String) = registerAPI.validateEmail(email)

    suspend fun setAppInstalled(token: String, settings: Settings) =
        registerAPI.setAppInstalled("Bearer $token", settings)

    suspend fun addIncentiveRegister(token: String, incentive: IncentiveRegister) =
        pointsAPI.addIncentiveRegister("Bearer $token", incentive)
}
