package com.nordalix.QueOpinas

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.model.User
import com.nordalix.QueOpinas.ui.activities.MenuLoginActivity
import com.nordalix.QueOpinas.ui.activities.NavigationActivity
import com.nordalix.QueOpinas.ui.activities.ReportBugActivity
import com.nordalix.QueOpinas.ui.activities.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class ProfileFragmentTest : QueOpinasTest() {

    private val ana get() = server.panelists[101]!!

    private fun profile(country: String = "MX"): NavigationActivity {
        ana.closed = false
        ana.user.addProperty("country", country)
        login("ana@example.com", "Secret123")
        return start(NavigationActivity::class.java).also { tap(it.findViewById(R.id.config)) }
    }

    private fun NavigationActivity.hint(id: Int) = findViewById<Button>(id).hint.toString()

    @Test
    fun exitDropsTheStoredUserAndGoesBackToTheMenu() {
        val activity = profile()
        tap(activity.findViewById(R.id.exit_header_profile))
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(User.getDados(app))
        assertEquals(MenuLoginActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }

    @Test
    fun unsubscribeAndSubscribeGoThroughTheServer() {
        ana.subscribed = true
        val activity = profile()
        assertEquals(string(R.string.Button_Unregister_Email), activity.hint(R.id.register_email_profile))
        tap(activity.findViewById(R.id.register_email_profile))
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("unsubscribed") { !ana.subscribed && activity.hint(R.id.register_email_profile) == string(R.string.Button_Register_Email) }
        assertFalse(User.getDados(app).panelist.subscribed)

        tap(activity.findViewById(R.id.register_email_profile))
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("subscribed") { ana.subscribed && User.getDados(app).panelist.subscribed }
    }

    @Test
    fun deleteAccountClosesItOnTheServerAndLogsOut() {
        val activity = profile()
        tap(activity.findViewById(R.id.delete_account_profile))
        press(DialogInterface.BUTTON_NEGATIVE)
        waitForStart(activity, MenuLoginActivity::class.java)
        assertTrue(ana.closed)
        assertNull(User.getDados(app))
    }

    @Test
    fun facebookUnlinkGoesThroughTheServer() {
        ana.user.addProperty("facebookId", "fb-77")
        val activity = profile()
        assertEquals(string(R.string.Button_Unlink_Facebook), activity.hint(R.id.login_facebook_profile))
        tap(activity.findViewById(R.id.login_facebook_profile))
        waitFor("unlinked") { activity.hint(R.id.login_facebook_profile) == string(R.string.Button_Link_Facebook) }
        assertFalse(ana.user.has("facebookId"))
        assertFalse(User.getDados(app).is_facebook_user)
    }

    @Test
    fun linksOpenTheirPages() {
        val activity = profile()
        for ((button, flag, url) in listOf(
            Triple(R.id.FAQ, "faq", R.string.faq_link),
            Triple(R.id.terms_of_use_profile, "terminos", R.string.terms_link),
            Triple(R.id.privacypolice_profile, "politica", R.string.privacy_link),
        )) {
            tap(activity.findViewById(button))
            val page = nextStarted(activity)!!
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(string(url), page.getStringExtra("url"))
            assertTrue(page.getBooleanExtra(flag, false))
        }
        tap(activity.findViewById(R.id.report_bug))
        val report = nextStarted(activity)!!
        assertEquals(ReportBugActivity::class.java.name, report.component!!.className)
        assertEquals("1", report.getStringExtra("tipo"))
    }

    @Test
    fun theServiceSwitchShowsOnlyForTheCountriesTheCodeNames() {
        assertEquals(View.GONE, profile("MX").findViewById<View>(R.id.service_button).visibility)
        assertEquals(View.VISIBLE, profile("GT").findViewById<View>(R.id.service_button).visibility)
    }

    @Test
    fun theServiceButtonAsksForTheMicrophoneAndLocationTheFirstTime() {
        val activity = profile("GT")
        tap(activity.findViewById(R.id.service_button))
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(string(R.string.Button_service), activity.hint(R.id.service_button))
    }

    @Test
    fun leavingTheProfileBeforeTheServerAnswersStillStoresTheAnswer() {
        ana.subscribed = true
        val activity = profile()
        tap(activity.findViewById(R.id.register_email_profile))
        synchronized(server) { // the server answers once the surveys tab has replaced the profile
            press(DialogInterface.BUTTON_POSITIVE)
            tap(activity.findViewById(R.id.surveys))
        }
        waitFor("unsubscribed") { !User.getDados(app).panelist.subscribed }
        assertFalse(ana.subscribed)
    }
}
