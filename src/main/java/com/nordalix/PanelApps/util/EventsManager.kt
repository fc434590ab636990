package com.nordalix.PanelApps.util

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.nordalix.PanelApps.data.AnalyticsLibs.UploadUserEventsWorker
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper

/**
 * The classic screens' name for the event map: UserEventMapper keeps it.
 */
class EventsManager private constructor() {

    companion object {
        /** description is "NewView" at every caller, the mapper's own value. */
        fun newScreenMap(context: Context, screenName: String, description: String, panelId: String = "") =
            UserEventMapper.newScreenMap(screenName, panelId)

        fun newActionLog(context: Context, category: String, type: String) =
            UserEventMapper.newActionLog(context, category, type)

        /** The screen and action logs kept on the device go out now (UploadUserEventsWorker). */
        fun sendServer(context: Context) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(UploadUserEventsWorker::class.java))
        }
    }
}
