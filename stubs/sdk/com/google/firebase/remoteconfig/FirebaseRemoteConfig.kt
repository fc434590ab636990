// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves: fetchAndActivate() asks the Remote Config fetch endpoint (reached through the base-URL
// setting, so the stub server answers it) for the app's parameters and makes them the active ones;
// the getters read the active values as the real SDK does (missing: "" and false). Only the members
// the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var active: Map<String, String> = emptyMap()

    /** Fetches the parameters and activates them; the task's result tells whether they changed. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val fetched = fetch()
        val changed = fetched != active
        active = fetched
        changed
    }

    fun getString(key: String): String = active[key] ?: ""

    fun getBoolean(key: String): Boolean = active[key]?.lowercase() in TRUE_VALUES

    private fun fetch(): Map<String, String> {
        val connection = URL(BaseUrl.of(FETCH_URL)).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use {
                it.write(JsonObject().apply { addProperty("sdkVersion", "stand-in") }.toString().toByteArray())
            }
            if (connection.responseCode != 200) throw IOException("Remote Config fetch: HTTP ${connection.responseCode}")
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val entries = JsonParser.parseString(body).asJsonObject.getAsJsonObject("entries") ?: JsonObject()
            return entries.entrySet().associate { it.key to it.value.asString }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val FETCH_URL =
            "https://firebaseremoteconfig.googleapis.com/v1/projects/panelapps/namespaces/firebase:fetch"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
