package com.nordalix.PanelApps.data.remote

import com.nordalix.PanelApps.data.entities.trackers.actionlogs.EventMap
import com.nordalix.PanelApps.data.model.PreSigned
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.RequestBody

/**
 * The trackers API: the older way asks for a pre-signed URL and PUTs the file there, the new way
 * posts the events directly.
 */
class AwsTrackersRemoteDataSource(
    private val retrofitClient: AwsAPI,
    private val newRetrofitClient: NewAwsAPI,
) {

    /**
     * The upload URL for an event map, or "" when none was issued.
     */
    suspend fun getEventsPreSignedUrl(eventMap: EventMap): String {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val preSigned = PreSigned().apply {
            filePath = "events/date=$day/${eventMap.device.androidID}_${System.currentTimeMillis()}.json"
            contentType = "application/json"
        }
        val response = retrofitClient.preSigned(preSigned)
        if (!response.isSuccessful) return ""
        return response.body()?.get("url")?.asString ?: ""
    }

    suspend fun sendData(url: String, contentType: String, body: RequestBody) =
        retrofitClient.sendData(url, contentType, body)

    suspend fun sendDataNewWay(contentType: String, body: RequestBody) =
        newRetrofitClient.sendData(contentType, body)
}
