package com.nordalix.PanelApps.data.remote

import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.model.RecoveryModel
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.StreakAPI

class LoginRemoteDataSource(
    private val loginAPI: LoginAPI,
    private val streakAPI: StreakAPI,
) {

    /**
     * Logs in and fills in the panelist's streaks with the token just issued.
     */
    suspend fun login(login: Login): UserPanel {
        val userPanel = loginAPI.login(login)
        val streaks = streakAPI.getStreaks("Bearer ${userPanel.accessToken}", userPanel.panelist.user.id)
        userPanel.panelist.availableStreaks = streaks.availableStreaks
        userPanel.panelist.currentStreaks = streaks.currentStreaks
        return userPanel
    }

    suspend fun recovery(recovery: RecoveryModel) = loginAPI.recovery(recovery)
}
