package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class UploadLogsWorker (
    private val context: Context,
    parameters: WorkerParameters
): CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        return try {
            // Uses the application context, so the preferences access does not keep the worker's
            // context.
            val metabaseLogs = MetabaseLogs(context.applicationContext)
            val awsTrackers = AppApplication.di.awsTrackersDataSource()

            if (!metabaseLogs.eventMapEnabled()) return Result.success()
            // App sessions that have not ended yet are left out; read as Any, a payload is a map
            val storedList = metabaseLogs.getSMList<Any>()
            val smList: List<MetabaseEvent<Any>> = storedList.filter { it.eventName != MetabaseLogs.APP_SESSION || (it.eventPayload as? Map<*, *>)?.get("endDate") != null }
            // Having nothing to send counts as success, so no request is made.
            if (smList.isEmpty()) return Result.success()

            val jsonString = Gson().toJson(smList)
            val requestObj = jsonString.toRequestBody("application/json".toMediaTypeOrNull())
            val response = awsTrackers.sendDataNewWay("application/json", requestObj)
            Timber.d("UploadLogsWorker - ${response.code()}")
            // Only the sent events are removed, after the server accepted the batch; those left out
            // and those recorded meanwhile stay. On failure or an exception all stay for a later run.
            if (response.isSuccessful) {
                val keptList = storedList - smList + metabaseLogs.getSMList<Any>().drop(storedList.size)
                metabaseLogs.clearSP()
                keptList.forEach { metabaseLogs.updateEventsList(it) }
            }

            if (response.isSuccessful) Result.success()
            else Result.failure()
        } catch (_: Exception) {
            Result.failure()
        }
    }
    companion object {
    const val WORK_NAME = "upload_metabase_logs_worker"
    }
}
