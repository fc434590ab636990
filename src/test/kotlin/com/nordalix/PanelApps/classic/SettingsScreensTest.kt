package com.nordalix.PanelApps.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.view.FaqActivity
import com.nordalix.PanelApps.ui.view.LoginPreviewActivity
import com.nordalix.PanelApps.ui.view.MyAccountActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideOffensive
import com.nordalix.PanelApps.ui.view.ProfileGuidePtsActivity
import com.nordalix.PanelApps.ui.view.ProfileGuideXpActivity
import com.nordalix.PanelApps.ui.view.ProfileLvlGuideActivity
import com.nordalix.PanelApps.ui.view.RegulamentationActivity
import com.nordalix.PanelApps.ui.view.ReportBugActivity
import com.nordalix.PanelApps.ui.view.SettingsActivity
import com.nordalix.PanelApps.util.Util
import com.nordalix.QueOpinas.utils.ForegroundService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The classic settings, my-account and profile-guide screens, started by their Intents against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : PanelTest() {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun signIn(email: String = "ana@example.com", password: String = "Secret123") {
        runBlocking { AppApplication.di.loginRepo().login(email, password) }
    }

    private inline fun <reified A : Activity> start(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun confirmAlert() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.button(id: Int) = findViewById<Button>(id)

    @Test
    fun settingsShowsTheVersionAndUnsubscribesThroughTheServer() {
        signIn()
        val settings = start<SettingsActivity>()
        assertEquals(string(R.string.edittext_version, "5.0.44"), settings.findViewById<TextView>(R.id.version).text.toString())
        assertEquals(string(R.string.button_unsubscribe_email), settings.button(R.id.subOrUnsubscribe_btn).text.toString())

        settings.button(R.id.subOrUnsubscribe_btn).performClick()
        confirmAlert()
        waitFor { !server.findByEmail("ana@example.com")!!.subscribed }
        waitFor { settings.button(R.id.subOrUnsubscribe_btn).text.toString() == string(R.string.button_subscribe_email) }

        settings.button(R.id.subOrUnsubscribe_btn).performClick()
        confirmAlert()
        waitFor { server.findByEmail("ana@example.com")!!.subscribed }
        waitFor { settings.button(R.id.subOrUnsubscribe_btn).text.toString() == string(R.string.button_unsubscribe_email) }
    }

    @Test
    fun deletingTheAccountClosesItOnTheServerAndGoesToTheLoginPreview() {
        signIn()
        val settings = start<SettingsActivity>()
        settings.button(R.id.delete_btn).performClick()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(string(R.string.dialog_alert_dont_leave_me), popup.findViewById<TextView>(R.id.title).text.toString())
        popup.findViewById<AppCompatButton>(R.id.confirm_btn).performClick()
        waitFor { settings.isFinishing }
        assertTrue(server.findByEmail("ana@example.com") == null)
        assertEquals(LoginPreviewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertNull(UserRepository(app).get())
    }

    @Test
    fun theSurrenderPopupsBackButtonsKeepTheAccount() {
        signIn()
        val settings = start<SettingsActivity>()
        settings.button(R.id.delete_btn).performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<AppCompatButton>(R.id.surrender_back_btn).performClick()
        assertFalse(popup.isShowing)
        assertFalse(server.findByEmail("ana@example.com")!!.closed)
    }

    @Test
    fun loggingOutForgetsTheMemberAndGoesToTheLoginPreview() {
        signIn()
        val settings = start<SettingsActivity>()
        settings.button(R.id.exit_btn).performClick()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(string(R.string.button_sign_out), popup.findViewById<AppCompatButton>(R.id.confirm_btn).text.toString())
        popup.findViewById<AppCompatButton>(R.id.confirm_btn).performClick()
        waitFor { settings.isFinishing }
        assertEquals(LoginPreviewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertNull(UserRepository(app).get())
    }

    @Test
    fun helpAndPoliciesOpenTheirScreens() {
        signIn()
        val settings = start<SettingsActivity>()
        settings.button(R.id.help_btn).performClick()
        val help = shadowOf(settings).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, help.component!!.className)
        assertEquals("MX", help.getStringExtra("country"))
        settings.button(R.id.privacy_btn).performClick()
        assertEquals(RegulamentationActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.button(R.id.myAccountButton).performClick()
        assertEquals(MyAccountActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.button(R.id.permissions_btn).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).nextStartedActivity.action)
    }

    @Test
    fun pqrIsShownOnlyToColombianMembers() {
        signIn()
        assertEquals(View.GONE, start<SettingsActivity>().button(R.id.pqr_btn).visibility)
        server.findByEmail("ana@example.com")!!.user.addProperty("country", "CO")
        signIn()
        val settings = start<SettingsActivity>()
        assertEquals(View.VISIBLE, settings.button(R.id.pqr_btn).visibility)
        settings.button(R.id.pqr_btn).performClick()
        assertEquals(RegulamentationActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theServiceSwitchNeedsTheMicrophonePermissionThenStartsTheService() {
        signIn()
        AppApplication.securityPreferences.store("service", true)
        AppApplication.securityPreferences.store("country_rule", true)
        val settings = start<SettingsActivity>()
        val switch = settings.button(R.id.kill_btn)
        assertEquals(View.VISIBLE, switch.visibility)
        assertEquals(string(R.string.button_service), switch.hint.toString())

        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(string(R.string.check_app_permission_enable_service), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(string(R.string.button_service_disable), switch.text.toString())
    }

    @Test
    fun myAccountShowsTheMembersDataAndChangeDataOpensTheTicketScreen() {
        signIn()
        val account = start<MyAccountActivity>()
        assertEquals("ana@example.com", account.findViewById<TextView>(R.id.emailInput).text.toString())
        assertTrue(account.findViewById<TextView>(R.id.nameInput).text.startsWith("Ana"))
        assertTrue(account.findViewById<TextView>(R.id.addressInput).text.endsWith("MX."))
        account.findViewById<AppCompatButton>(R.id.changeData).performClick()
        assertEquals(ReportBugActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }

    @Test
    fun theProfileGuideShowsTheImageOfItsExtraAndOpensUsageAccess() {
        val points = start<ProfileGuideActivity>(Intent(app, ProfileGuideActivity::class.java)
            .putExtra("points", true).putExtra("country", "US"))
        assertEquals(Util.manageDrawable(app, "ic_tutorial_points_40_${Util.language()}"),
            shadowOf(points.findViewById<android.widget.ImageView>(R.id.guide_image).drawable).createdFromResId)

        val registerDay = start<ProfileGuideActivity>(Intent(app, ProfileGuideActivity::class.java)
            .putExtra("register_day", true).putExtra("buttonVisible", true))
        assertEquals(Util.manageDrawable(app, "ic_tutorial_rd_${Util.language()}"),
            shadowOf(registerDay.findViewById<android.widget.ImageView>(R.id.guide_image).drawable).createdFromResId)
        val config = registerDay.findViewById<AppCompatButton>(R.id.configButton)
        assertEquals(View.VISIBLE, config.visibility)
        config.performClick()
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(registerDay).nextStartedActivity.action)
        registerDay.findViewById<View>(R.id.close).performClick()
        assertTrue(registerDay.isFinishing)
    }

    @Test
    fun thePointsGuideListsTheMembersRedemptionCategories() {
        signIn()
        val guide = start<ProfileGuidePtsActivity>()
        val rows = guide.findViewById<LinearLayout>(R.id.containerTutorial)
        assertTrue(rows.childCount > 0)
        guide.findViewById<View>(R.id.close).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theOtherGuidesClose() {
        listOf(ProfileGuideXpActivity::class.java, ProfileLvlGuideActivity::class.java, ProfileGuideOffensive::class.java).forEach {
            val guide = Robolectric.buildActivity(it).setup().get()
            guide.findViewById<View>(R.id.close).performClick()
            assertTrue(it.simpleName, guide.isFinishing)
        }
    }

    @Test
    fun helpOpensWithoutACountryWhileNoMemberIsLoaded() {
        // No member stored: the session alert shows, and the member closes it with Back
        runBlocking { AppApplication.di.userRepo().logout() }
        val settings = start<SettingsActivity>()
        ShadowDialog.getShownDialogs().forEach { it.cancel() }
        settings.button(R.id.help_btn).performClick()
        val help = shadowOf(settings).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, help.component!!.className)
        assertNull(help.getStringExtra("country"))
    }
}
