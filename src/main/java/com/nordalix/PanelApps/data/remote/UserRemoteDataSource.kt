package com.nordalix.PanelApps.data.remote

import com.nordalix.PanelApps.data.entities.permission.AppPermissions
import com.nordalix.PanelApps.data.entities.remoteobjects.AddRemoveBonus
import com.nordalix.PanelApps.data.entities.remoteobjects.Incentive
import com.nordalix.PanelApps.data.entities.remoteobjects.Refresh
import com.nordalix.PanelApps.data.entities.streak.StreakCheckInSend
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.PointsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.StreakAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.UserAPI

class UserRemoteDataSource(
    private val userAPI: UserAPI,
    private val pointsAPI: PointsAPI,
    private val streakAPI: StreakAPI,
) {

    /**
     * The panelist as the server holds it now, with its streaks.
     */
    suspend fun refresh(token: String, refresh: Refresh): UserPanel {
        val userPanel = userAPI.refresh("Bearer $token", refresh)
        val streaks = streakAPI.getStreaks("Bearer $token", userPanel.panelist.user.id)
        userPanel.panelist.availableStreaks = streaks.availableStreaks
        userPanel.panelist.currentStreaks = streaks.currentStreaks
        return userPanel
    }

    suspend fun sendPermissions(token: String, permissions: AppPermissions) =
        userAPI.sendPermissions("Bearer $token", permissions)

    suspend fun addIncentive(token: String, incentive: Incentive) =
        pointsAPI.addIncentive("Bearer $token", incentive)

    suspend fun addBonus(token: String, bonus: AddRemoveBonus) =
        pointsAPI.addBonus("Bearer $token", bonus)

    suspend fun removeBonus(token: String, bonus: AddRemoveBonus) =
        pointsAPI.removeBonus("Bearer $token", bonus)

    suspend fun checkInStreak(token: String, checkIn: StreakCheckInSend) =
        streakAPI.checkIn("Bearer $token", checkIn)
}
