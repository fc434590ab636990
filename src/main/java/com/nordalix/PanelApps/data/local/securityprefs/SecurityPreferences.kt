package com.nordalix.PanelApps.data.local.securityprefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value store, kept in the "queopinas" SharedPreferences file that the QueOpinas
 * screens also read. A missing key reads as "", 0, 0L or false, or as the given default.
 */
class SecurityPreferences(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun store(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun store(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun store(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun store(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun get(key: String): String = preferences.getString(key, "") ?: ""

    /**
     * The same text read with the type named by the caller, as in get<String>(key).
     */
    @JvmName("getTyped")
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T = get(key) as T

    fun get(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun get(key: String, default: Int): Int = preferences.getInt(key, default)

    fun get(key: String, default: Long): Long = preferences.getLong(key, default)

    fun get(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    companion object {
        const val PREFERENCES_NAME = "queopinas"
    }
}
