package com.nordalix.PanelApps.utils.extensions.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import timber.log.Timber

private const val AD_ID_PERMISSION = "com.google.android.gms.permission.AD_ID"

/**
 * Fetches the remote configuration and stores what the app reads from it: "faqv2" (FAQs and
 * policies), "bonus_percentage", "last_valid_version" (the newest build the panel accepts),
 * "service", "eventMap", and "country_rule" (whether the member's country is one the rule
 * lists). A failed fetch keeps the values stored before. Then each callback is told whether its
 * permission is granted.
 */
fun Activity.fetchRemoteConfig(
    country: String = "",
    onAdvertisingIdPermissionGranted: (Boolean) -> Unit,
    onRecordAudioPermissionGranted: (Boolean) -> Unit,
    onUsageStatePermissionGranted: (Boolean) -> Unit,
) {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
        if (task.isSuccessful) {
            val sp = AppApplication.sp
            sp.store("faqv2", remoteConfig.getString("faqv2"))
            sp.store("bonus_percentage", remoteConfig.getString("bonus_percentage"))
            sp.store("last_valid_version", remoteConfig.getString("last_valid_version"))
            sp.store("service", remoteConfig.getBoolean("service"))
            sp.store("eventMap", remoteConfig.getBoolean("eventMap"))
            val ruleCountries = try {
                Gson().fromJson(remoteConfig.getString("country_rule"), Array<String>::class.java)?.toList().orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
            sp.store("country_rule", country.isNotEmpty() && country in ruleCountries)
        } else {
            Timber.d("Remote config fetch failed: ${task.exception}")
        }
        onAdvertisingIdPermissionGranted(isGranted(AD_ID_PERMISSION))
        onRecordAudioPermissionGranted(isGranted(Manifest.permission.RECORD_AUDIO))
        onUsageStatePermissionGranted(isUsageStatsPermissionGranted())
    }
}

private fun Activity.isGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
