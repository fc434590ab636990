/*
 * Keeps analytics events as one JSON array string in a private SharedPreferences file, with a
 * single session event stored under a separate key. Each append reads the whole array, adds the
 * event and writes the whole array back with Gson. Reads parse the array with a TypeToken built
 * for the caller's payload type. clearSP stores an empty string, and getSMList reads that as an
 * empty list. The companion object holds the file name, the keys and the event-name strings.
 */
package com.nordalix.PanelApps.data.AnalyticsLibs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.AppSession
import java.lang.reflect.Type
import java.util.Locale
import timber.log.Timber

class MetabaseLogs(private val context: Context) {

    /**
     * The file name is lowercased with Locale.ROOT so it is the same on every device locale. The
     * preferences object is looked up again on each call.
     */
    private fun getSP(): SharedPreferences = context.getSharedPreferences (
        METABASE_LOGS_SP.lowercase(Locale.ROOT), Context.MODE_PRIVATE
    )

    /**
     * This always returns true, so the guard in updateEventsList never skips an event.
     */
    fun eventMapEnabled(): Boolean {
        return true
    }

    /**
     * This replaces the entire stored array. apply() writes to disk asynchronously, but later
     * reads in this process see the new value at once.
     */
    private fun setSMList(smList: MutableList<MetabaseEvent<Any>>){
        val jsonString = Gson().toJson(smList)
        getSP().edit().putString(LOGS_JSON_KEY, jsonString).apply()
    }

    /**
     * The type is reified so the TypeToken captures S at the call site. With S as Any, Gson
     * returns each payload as a generic map rather than a payload class.
     */
    inline fun <reified S> getSMList(): MutableList<MetabaseEvent<S>> {
        val jsonString: String = getJsonString()

        // An empty string covers both a key that was never written and one reset by clearSP.
        return if (jsonString.isEmpty()) mutableListOf()
        else {
            val type: Type = object : TypeToken<MutableList<MetabaseEvent<S>>>() {}.type
            Gson().fromJson(jsonString, type)
        }
    }

    fun getJsonString(): String {
        return getSP().getString(LOGS_JSON_KEY, "") ?: ""
    }

    fun clearSP() {
        getSP().edit().putString(LOGS_JSON_KEY, "").apply()
    }

    /**
     * The payload is cast to Any only so the event fits the stored list; Gson serializes it by its
     * runtime type. Every append rewrites the full array.
     */
    fun <S> updateEventsList(event: MetabaseEvent<S>){
        if (!eventMapEnabled()) return
        val smList = getSMList<Any>()
        @Suppress("UNCHECKED_CAST")
        smList.add(event as MetabaseEvent<Any>)

        setSMList(smList)
    }

    /**
     * This returns null when no session has been stored.
     */
    fun getSessionEvent(): MetabaseEvent<AppSession>? {
        val eventJsonString = getSP().getString(APP_SESSION_KEY,"")

        Timber.d("sessionEvent: $eventJsonString")
        return if (eventJsonString.isNullOrEmpty()) null
        else {
            val type: Type = object : TypeToken<MetabaseEvent<AppSession>>() {}.type
            Gson().fromJson(eventJsonString, type)
        }
    }

    /**
     * Any earlier session event is overwritten, so only the latest one is kept.
     */
    fun storeSessionEvent(metabaseEvent: MetabaseEvent<AppSession>){

        val eventJsonString = Gson().toJson(metabaseEvent)
        Timber.d("storeSessionEvent: $eventJsonString")
        getSP().edit().putString(APP_SESSION_KEY, eventJsonString).apply()
    }

    companion object {

        const val METABASE_LOGS_SP = "metabase_logs_sp"
        const val LOGS_JSON_KEY = "metabase_logs_key"
        const val APP_SESSION_KEY = "app_session_key"

        const val APP_SESSION = "app_session"
        const val SURVEY_STARTED = "survey_started"
        const val SURVEY_TUTORIAL_PROGRESS = "survey_tutorial_progress"
        const val SURVEY_ENDED = "survey_ended"
        const val STREAK_CHECKIN = "streak_checkin"
        const val JOINED_DAILY_STREAK = "joined_daily_streak"
        const val BONUS_POINTS = "bonus_points"
        const val REDEMPTION_SUCCESS = "redemption_success"

    }
}
