/*
 * Keeps a navigation trail in shared preferences as a JSON list of ScreenMap entries, each holding
 * the actions logged while that screen was current. newScreenMap appends an entry, and
 * newActionLog adds an action to the last entry. Both load the whole list through getSMList,
 * change it and write it back through setSMList. Nothing is stored until application is set, and
 * nothing is recorded unless eventMapEnabled is true.
 */
package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.entities.trackers.actionlogs.ActionsLog
import com.nordalix.PanelApps.data.entities.trackers.actionlogs.ScreenMap
import com.nordalix.PanelApps.utils.isRelease
import com.nordalix.PanelApps.utils.extensions.englishDateToStringEvent
import java.util.Date
import java.util.Locale

class UserEventMapper private constructor() {

    companion object {

        private const val EVENT_MAPPER_FILE_KEY = "EventLogsSP"
        private const val SCREEN_MAP = "ScreenMap"
        const val NC = "NotConcluded"
        private const val NEW_SCREEN = "NewView"

        /**
         * While this is null, reads return an empty list, and setSMList and clearSP do nothing.
         */
        var application: AppApplication? = null

        fun newScreenMap(screenName: String, panelistId: String = "") {
            if (application != null) {
                if (!eventMapEnabled()) return
                // Every new entry records the NEW_SCREEN marker as its previous screen.
                val newScreenLog =
                    ScreenMap(panelistID = panelistId, new_screen = screenName, previous_screen = NEW_SCREEN)
                val aux = getSMList()
                aux.add(newScreenLog)
                setSMList(aux)
            }
        }

        private fun setSMList(smList: MutableList<ScreenMap>) {
            application?.let {
                val smGson = Gson().toJson(smList)
                // The file name is lowercased with Locale.ROOT so it matches getSMList and clearSP
                // under any device locale; mode 0 is private.
                it.getSharedPreferences(EVENT_MAPPER_FILE_KEY.lowercase(Locale.ROOT), 0)
                    .edit()
                    .putString(SCREEN_MAP, smGson)
                    .apply()
            }
        }

        fun getSMList(): MutableList<ScreenMap> {
            application?.let {
                val smGson = it.getSharedPreferences(EVENT_MAPPER_FILE_KEY.lowercase(Locale.ROOT), 0)
                    .getString(SCREEN_MAP, "")
                // Both null and the empty string written by clearSP give a fresh empty list.
                return if (!smGson.isNullOrEmpty()) {
                    Gson().fromJson(
                        smGson,
                        object : TypeToken<MutableList<ScreenMap>>() {}.type
                    )
                } else {
                    mutableListOf()
                }
            }
            return mutableListOf()
        }

        /**
         * True only when isRelease() holds and the eventMap flag is set; the flag defaults to
         * false.
         */
        fun eventMapEnabled() = isRelease() && AppApplication.sp.get("eventMap", false)

        fun clearSP() {
            application?.let {
                it.getSharedPreferences(EVENT_MAPPER_FILE_KEY.lowercase(Locale.ROOT), 0)
                    .edit()
                    .putString(SCREEN_MAP, "")
                    .apply()
            }
        }

        fun newActionLog(context: Context,actionName: String, type: String, data: String? = null, link: String? = null) {
            if (!eventMapEnabled()) return
            val smList = getSMList()
            // The last entry counts as the current screen; if no screen has been recorded yet, the
            // action is dropped.
            if (smList.isNotEmpty()) {
                val screenMap = smList[smList.size - 1]
                val newAction = ActionsLog(
                    actionName,
                    type,
                    Date().englishDateToStringEvent(),
                    data,
                    link
                )
                screenMap.actions.add(newAction)
                // The same object is removed and re-added so it stays last before the whole list
                // is saved.
                smList.removeAt(smList.size - 1)
                smList.add(screenMap)
                setSMList(smList)
            }
        }

    }
}
