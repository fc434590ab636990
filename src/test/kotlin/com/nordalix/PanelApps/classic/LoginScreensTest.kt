package com.nordalix.PanelApps.classic

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.view.LoginActivity
import com.nordalix.PanelApps.ui.view.LoginPreviewActivity
import com.nordalix.PanelApps.ui.view.RecoveryPasswordActivity
import com.nordalix.PanelApps.ui.view.SignUpBasicActivity
import com.nordalix.PanelApps.ui.viewmodel.RecoveryPasswordViewModel
import com.nordalix.PanelApps.utils.extensions.activity.fetchRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest : ClassicTest() {

    private fun preview() = Robolectric.buildActivity(LoginPreviewActivity::class.java).setup().get()

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun recovery() = Robolectric.buildActivity(RecoveryPasswordActivity::class.java).setup().get()

    @Test
    fun registerWithAFreeEmailOpensSignUpWithIt() {
        val activity = preview()
        activity.findViewById<EditText>(R.id.email).setText("new@example.com")
        activity.findViewById<Button>(R.id.register_btn).performClick()

        val next = activity.waitForStarted()
        assertEquals(SignUpBasicActivity::class.java.name, next.component?.className)
        assertEquals("new@example.com", next.getStringExtra("email"))
    }

    @Test
    fun registerChecksTheEmailLocallyThenOnTheServer() {
        val activity = preview()
        activity.findViewById<EditText>(R.id.email).setText("not-an-email")
        activity.findViewById<Button>(R.id.register_btn).performClick()
        assertEquals(string(R.string.dialog_valid_mail), activity.findViewById<TextView>(R.id.error_text).text.toString())
        assertNull(activity.nextStarted())

        activity.findViewById<EditText>(R.id.email).setText("ana@example.com")
        activity.findViewById<Button>(R.id.register_btn).performClick()
        assertEquals(string(R.string.validation_email_exites), dialogMessage())
        assertNull(activity.nextStarted())
    }

    @Test
    fun firstRunSchedulesTheReminderOnceAndLoginOpensLoginScreen() {
        val activity = preview()
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertNotNull(alarms.nextScheduledAlarm)
        assertFalse(app.getSharedPreferences("queopinas", 0).getBoolean("firstTime", true))

        activity.findViewById<Button>(R.id.login_btn).performClick()
        assertEquals(LoginActivity::class.java.name, activity.nextStarted()?.component?.className)
    }

    @Test
    fun esButtonTurnsTheStartPageSpanish() {
        val activity = preview()
        activity.findViewById<Button>(R.id.esButton).performClick()
        val next = Robolectric.buildActivity(LoginPreviewActivity::class.java, activity.nextStarted()).setup().get()
        assertEquals("Ya tengo una cuenta", next.findViewById<Button>(R.id.login_btn).text.toString())
    }

    @Test
    fun loginStoresTheMemberAndOpensTheApp() {
        val activity = login()
        activity.findViewById<EditText>(R.id.email).setText("ana@example.com")
        activity.findViewById<EditText>(R.id.password).setText("Secret123")
        activity.findViewById<Button>(R.id.login_btn).performClick()

        assertEquals(MainComposeActivity::class.java.name, activity.waitForStarted().component?.className)
        assertEquals("ana@example.com", UserRepository(app).get()?.panelist?.user?.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginRefusalsAndConnectionErrorsAreShown() {
        val activity = login()
        // Local check: no request for an invalid email
        activity.findViewById<EditText>(R.id.email).setText("ana@")
        activity.findViewById<EditText>(R.id.password).setText("x")
        activity.findViewById<Button>(R.id.login_btn).performClick()
        assertEquals(string(R.string.dialog_login_viewstate), dialogMessage())
        latestDialog!!.dismiss()

        // Server refusal (403)
        activity.findViewById<EditText>(R.id.email).setText("ana@example.com")
        activity.findViewById<EditText>(R.id.password).setText("wrong")
        activity.findViewById<Button>(R.id.login_btn).performClick()
        waitFor { latestDialog?.isShowing == true }
        assertEquals(string(R.string.dialog_login_viewstate), dialogMessage())
        latestDialog!!.dismiss()

        // No server
        server.stop()
        activity.findViewById<Button>(R.id.login_btn).performClick()
        waitFor { latestDialog?.isShowing == true }
        assertEquals(string(R.string.not_connected), dialogMessage())
        assertNull(activity.nextStarted())
    }

    @Test
    fun loginScreenLinksToRecoveryAndBack() {
        val activity = login()
        activity.findViewById<Button>(R.id.recovery_btn).performClick()
        assertEquals(RecoveryPasswordActivity::class.java.name, activity.nextStarted()?.component?.className)
        activity.findViewById<View>(R.id.back_btn).performClick()
        assertEquals(LoginPreviewActivity::class.java.name, activity.nextStarted()?.component?.className)
    }

    @Test
    fun recoverySendsTheResetEmail() {
        val activity = recovery()
        activity.findViewById<EditText>(R.id.email).setText("bob@example.com")
        activity.findViewById<Button>(R.id.recovery_btn).performClick()

        assertEquals(string(R.string.dialog_alert_forgot_2), dialogMessage())
        assertEquals(listOf("bob@example.com"), server.passwordResets)
    }

    @Test
    fun recoveryErrors() {
        val activity = recovery()
        activity.findViewById<EditText>(R.id.email).setText("nobody@example.com")
        activity.findViewById<Button>(R.id.recovery_btn).performClick()
        assertEquals(string(R.string.dialog_alert_forgot), dialogMessage())
        latestDialog!!.dismiss()

        server.stop()
        activity.findViewById<Button>(R.id.recovery_btn).performClick()
        waitFor { latestDialog?.isShowing == true }
        assertEquals(string(R.string.not_connected), dialogMessage())
    }

    @Test
    fun recoveryOfAnAddressTheServerRefusesIs422() {
        val model = RecoveryPasswordViewModel(app)
        var answer: ValidationListener? = null
        model.recovered.observeForever(Observer { answer = it })
        model.recovery("no-address")
        waitFor { answer != null }
        assertEquals(string(R.string.validation_email_invalid), answer!!.failure())
    }

    @Test
    fun theHelpSheetsTermsButtonOpensTheTermsOfUse() {
        for (activity in listOf(preview(), login())) {
            AppApplication.sp.store("language", "en")
            var fetched = false
            activity.fetchRemoteConfig("", { fetched = true }, {}, {})
            waitFor { fetched }
            activity.findViewById<View>(R.id.help_btn).performClick()
            latestDialog!!.findViewById<View>(R.id.terms_btn).performClick()
            assertEquals("Terms of use", activity.nextStarted()!!.getStringExtra("header"))
        }
    }
}
