/*
 * A WorkManager worker that posts a fixed JSON array of two "test" events to the tracker source's
 * sendDataNewWay endpoint. It logs the HTTP code and succeeds only on a successful response. Any
 * exception is logged and reported as failure.
 */
package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.nordalix.PanelApps.app.AppApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class TestWorker (
    private val context: Context,
    parameters: WorkerParameters
): CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        return try {
            // The data source comes from the app-wide container on each run.
            val awsTrackers = AppApplication.di.awsTrackersDataSource()

            val string = "[\n" +
                    "  {\n" +
                    "    \"event_name\": \"test\",\n" +
                    "    \"event_payload\": {\n" +
                    "      \"test_id\": 36095\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"event_name\": \"test\",\n" +
                    "    \"event_payload\": {\n" +
                    "      \"test_id\": 91644\n" +
                    "    }\n" +
                    "  }\n" +
                    "]"

            val requestObj = string.toRequestBody("application/json".toMediaTypeOrNull())
            val response = awsTrackers.sendDataNewWay("application/json", requestObj)
            Timber.d("MetabaseLogs test - ${response.code()}")
            // isSuccessful means a code from 200 to 299. Any other code returns failure, not
            // retry, so WorkManager does not run this work again.
            if (response.isSuccessful) Result.success()
            else Result.failure()
        } catch (ex: Exception) {
            Timber.d("MetabaseLogs exeption - ${ex.message}")
            Result.failure()
        }
    }
}
