/*
 * Uploads the screen events stored by UserEventMapper as one EventMap that also carries device
 * details. The run checks the enable flag, builds the map, asks the tracker source for a
 * pre-signed URL for that map, then sends the map's Gson JSON to that URL. The stored events are
 * cleared only after a successful response. An empty map, a missing URL, a failed response or any
 * exception ends the run as failure without retry.
 */
package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import android.provider.Settings
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.entities.trackers.actionlogs.Device
import com.nordalix.PanelApps.data.entities.trackers.actionlogs.EventMap
import com.nordalix.PanelApps.data.remote.AwsTrackersRemoteDataSource
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.AwsAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.NewAwsAPI
import com.nordalix.PanelApps.utils.DeviceInfoUtil
import com.nordalix.PanelApps.utils.extensions.englishDateToStringEvent
import com.nordalix.PanelApps.utils.extensions.getScreenResolution
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.util.Date

class UploadUserEventsWorker (
    private val context: Context,
    parameters: WorkerParameters
): CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        return try {
            // The application is set on the shared mapper before any other UserEventMapper call in
            // this run.
            UserEventMapper.application = context.applicationContext as AppApplication

            if (!UserEventMapper.eventMapEnabled()) return Result.success()
            // A null map, which means no stored events, ends the run as failure.
            val eventMap = createEventMap() ?: return Result.failure()
            if (eventMap.screenMap.isEmpty()) return Result.success()

            // This worker builds its own data source from the two Retrofit service clients instead
            // of using the app container.
            val awsTrackers = AwsTrackersRemoteDataSource(
                    retrofitClient = RetrofitClient.awsTrackersAPI(AwsAPI::class.java),
                    newRetrofitClient = RetrofitClient.newAwsTrackersAPI(NewAwsAPI::class.java)
                )
            val url = awsTrackers.getEventsPreSignedUrl(eventMap)
            // An empty URL leaves no upload target, so the run fails.
            if (url.isEmpty()) return Result.failure()

            val jsonString = Gson().toJson(eventMap)
            val requestObj = jsonString.toRequestBody("application/json".toMediaTypeOrNull())
            val response = awsTrackers.sendData(url, "application/json", requestObj)
            Timber.d("sendEventMap code: ${response.code()}")
            // Events are cleared only after the upload is accepted. On failure they stay stored
            // for a later run.
            if (response.isSuccessful) UserEventMapper.clearSP()

            if (response.isSuccessful) Result.success()
            else Result.failure()
        } catch (_: Exception) {
            Result.failure()
        }
    }
    /**
     * dateStart is taken from the first stored event and dateEnd is now, formatted by
     * englishDateToStringEvent. The serialID field holds the screen resolution. This returns null
     * when nothing is stored.
     */
    fun createEventMap(): EventMap? {
        val date = Date()
        val smList = UserEventMapper.getSMList()
        if (smList.isEmpty()) return null
        return EventMap(
                dateStart = smList.first().dateStart,
                dateEnd = date.englishDateToStringEvent(),
                device = Device(
                    androidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                    networkType = DeviceInfoUtil(context).getNetworkType(),
                    serialID = context.getScreenResolution()
                ),
                screenMap = smList
            )
    }
    companion object {
        const val WORK_NAME = "upload_user_events_worker"
    }
}
