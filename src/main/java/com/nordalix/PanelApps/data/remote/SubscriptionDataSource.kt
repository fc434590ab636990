package com.nordalix.PanelApps.data.remote

import com.nordalix.PanelApps.data.entities.remoteobjects.Settings
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.SubscriptionAPI

class SubscriptionDataSource(private val subsAPI: SubscriptionAPI) {

    suspend fun subscribe(token: String, settings: Settings) =
        subsAPI.subscribe("Bearer $token", settings)

    suspend fun unsubscribe(token: String, settings: Settings) =
        subsAPI.unsubscribe("Bearer $token", settings)

    suspend fun delete(token: String, settings: Settings) =
        subsAPI.delete("Bearer $token", settings)
}
