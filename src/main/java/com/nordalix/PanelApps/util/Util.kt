package com.nordalix.PanelApps.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.model.FAQs
import com.nordalix.PanelApps.ui.view.RegulamentationActivity
import com.nordalix.QueOpinas.utils.MethodsUltils
import java.util.Locale
import android.app.ActivityManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.LocationTracked
import com.nordalix.PanelApps.data.libs.LocationTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Helpers of the classic screens.
 */
class Util {

    companion object {

        /** True only for this app's name, "queopinas" (as utils.isApp). */
        fun isApp(appName: String): Boolean = "queopinas" == appName

        /** The stored language ("es", "en", "pt"), else the device's. */
        fun language(): String =
            AppApplication.securityPreferences.get("language").ifEmpty { Locale.getDefault().language }

        /** Full screen: status and navigation bars hidden until the user swipes them in. */
        @Suppress("DEPRECATION")
        fun hideSystemUI(activity: Activity) {
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        fun dpTOpx(context: Context, dp: Int): Int = MethodsUltils.dpTOpx(context, dp)

        /** Hides the soft keyboard of the focused view, if any. */
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        /** The id of the drawable called name, 0 when there is none. */
        fun manageDrawable(context: Context, name: String): Int =
            context.resources.getIdentifier(name, "drawable", context.packageName)

        /**
         * Opens RegulamentationActivity on the policy of this type (privacyPolicy, termsOfUse, pqr)
         * for the country ("" for the policies that hold everywhere), in the stored language, from
         * the "faqv2" configuration.
         */
        fun intentRegulation(context: Context, type: String, country: String = "") {
            val faqs = try {
                Gson().fromJson(AppApplication.securityPreferences.get("faqv2"), Array<FAQs>::class.java)
            } catch (e: Exception) {
                null
            }
            val policy = faqs?.firstOrNull { it.app == "queopinas" }
                ?.regulamentation?.firstOrNull { it.language == language() }
                ?.policy?.firstOrNull { it.type == type && it.country == country }
            val intent = Intent(context, RegulamentationActivity::class.java)
            intent.putExtra("header", policy?.title)
            intent.putExtra("terms_or_policy", policy?.content)
            context.startActivity(intent)
        }

        // ---- classic2: members the main screen, profile and daily task call ----

        /** True when the device has a network that reaches the internet. */
        fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        /** Today as yyyyMMdd (the date partition of the daily uploads). */
        fun englishShortDateWithoutSeparationToString(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

        @Suppress("DEPRECATION")
        fun isServiceRunningInForeground(context: Context, serviceClass: Class<*>): Boolean =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
                .any { it.service.className == serviceClass.name && it.foreground }

        fun initializeLocationService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, LocationTrack::class.java))
        }

        private val dayFormat get() = SimpleDateFormat("dd/MM/yyyy", Locale.US)

        /** Days in a row this panelist did the daily task ("daily_days<id>"). */
        fun getDailyDays(id: Int): Int = AppApplication.securityPreferences.get("daily_days$id", 0)

        /** Day of the month of the last daily task ("last_day<id>"), 0 before the first. */
        fun getLastDay(id: Int): Int = AppApplication.securityPreferences.get("last_day$id", 0)

        fun saveLastDay(id: Int) {
            AppApplication.securityPreferences.store("last_day$id", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        }

        /** Today's daily task is done: one more day in a row, today kept as the last day (dd/MM/yyyy). */
        fun saveDaily(id: Int) {
            val prefs = AppApplication.securityPreferences
            if (prefs.get("daily_date$id") != dayFormat.format(Date())) prefs.store("daily_days$id", getDailyDays(id) + 1)
            prefs.store("daily_date$id", dayFormat.format(Date()))
        }

        /**
         * False when the streak is lost: the last daily task is older than yesterday. The days then
         * start again from 0 (so the lost-streak popup shows once). True before the first task.
         */
        fun checkDaily(id: Int): Boolean {
            val prefs = AppApplication.securityPreferences
            val last = prefs.get("daily_date$id").ifEmpty { return true }
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
            val lastDay = Calendar.getInstance().apply { time = dayFormat.parse(last) ?: return true }
            val lost = lastDay.get(Calendar.YEAR) * 1000 + lastDay.get(Calendar.DAY_OF_YEAR) <
                yesterday.get(Calendar.YEAR) * 1000 + yesterday.get(Calendar.DAY_OF_YEAR)
            if (lost && getDailyDays(id) > 0) {
                prefs.store("daily_days$id", 0)
                return false
            }
            return true
        }

        /** A daily task can be done from its date (yyyy-MM-dd…) on; an unreadable date does not hold it back. */
        fun enableDaily(date: String): Boolean = try {
            !SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.take(10))!!.after(Date())
        } catch (e: Exception) {
            true
        }

        /**
         * Sends the location fixes stored by the location service to the trackers API, one
         * "geolocation" event each, and removes them once the server accepted them. With no
         * signed-in panelist or nothing stored, nothing is sent.
         */
        fun sendGeolocation(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val records = LocationTrack.storedLocations(context)
                    if (records.isEmpty()) return@launch
                    val user = AppApplication.di.userRepo().get()?.panelist?.user ?: return@launch
                    val events = records.map {
                        MetabaseEvent(
                            eventName = "geolocation",
                            eventPayload = LocationTracked(
                                userID = user.id.toString(), email = user.email, country = user.country,
                                latitude = it.latitude, longitude = it.longitude,
                                accuracy = it.accuracy, time = it.time.toString()
                            )
                        )
                    }
                    val body = Gson().toJson(events).toRequestBody("application/json".toMediaTypeOrNull())
                    val response = AppApplication.di.awsTrackersDataSource().sendDataNewWay("application/json", body)
                    if (response.isSuccessful) LocationTrack.removeLocations(context, records)
                } catch (e: Exception) {
                    Timber.d("sendGeolocation - ${e.message}")
                }
            }
        }

        /** Shows this context's texts in the language lang from now on. */
        @Suppress("DEPRECATION")
        fun setLanguage(lang: String, context: Context) {
            val res = context.resources
            val conf = res.configuration
            conf.setLocale(Locale(lang))
            res.updateConfiguration(conf, res.displayMetrics)
        }
    }
}
