package com.nordalix.PanelApps.utils.extensions.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.isRelease
import com.nordalix.PanelApps.utils.logMixpanelEvent
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val SINGULAR_API_KEY = "YOUR_SINGULAR_API_KEY"
private const val SINGULAR_SECRET = "YOUR_SINGULAR_SECRET"

/** Minutes between two marks that the panelist's data should be fetched again. */
private const val REFRESH_RATE_MINUTES = 15L

/** Starts the ad-attribution SDK (release builds only), so logSingularEvent reports. */
fun setupSingularConfig(activity: MainComposeActivity) {
    if (!isRelease()) return
    Singular.init(activity, SingularConfig(SINGULAR_API_KEY, SINGULAR_SECRET))
}

/**
 * An app opened from an ad link (Google Ads adds "gclid") carries the partner's code in
 * "advertisingPartnerCode"; it is kept for the sign-up's recruit source.
 */
fun checkComingFromGoogleAd(activity: MainComposeActivity) {
    val uri: Uri = activity.intent?.data ?: return
    if (uri.isOpaque || uri.getQueryParameter("gclid").isNullOrEmpty()) return
    val code = uri.getQueryParameter("advertisingPartnerCode")?.toIntOrNull() ?: return
    AppApplication.sp.store("advertisingPartnerCode", code)
}

/**
 * While the activity is started, marks every REFRESH_RATE_MINUTES that the panelist's data should
 * be fetched again ("should_refresh").
 */
fun scheduleRefreshRateTimer(activity: MainComposeActivity) {
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            while (true) {
                delay(REFRESH_RATE_MINUTES * 60_000)
                AppApplication.sp.store("should_refresh", true)
            }
        }
    }
}

/** The first start of each day is recorded ("last_daily_access") and reported to Mixpanel. */
fun registerDailyAccess(activity: MainComposeActivity) {
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    if (AppApplication.sp.get("last_daily_access") == today) return
    AppApplication.sp.store("last_daily_access", today)
    val panelistId = AppApplication.di.userRepo().get()?.panelist?.user?.id?.toString() ?: ""
    logMixpanelEvent(AppApplication.di.mixpanel(), "daily_access", panelistId = panelistId)
}

/**
 * Shows the app in the given language ("es", "en", "pt"). A started activity is recreated so the
 * screen shows the new texts; during onCreate the texts are not drawn yet.
 */
fun MainComposeActivity.setAppLanguage(language: String) {
    if (language.isEmpty()) return
    val locale = Locale(language.lowercase(Locale.ROOT))
    if (resources.configuration.locales[0] == locale) return
    Locale.setDefault(locale)
    for (res in listOf(applicationContext.resources, resources)) {
        val configuration = Configuration(res.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        res.updateConfiguration(configuration, res.displayMetrics)
    }
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) recreate()
}

/** Opens the app's page in the system settings, where the permissions are granted. */
fun Activity.openPermissionsSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    startActivity(intent)
}
