package com.nordalix.QueOpinas

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.ReportBugActivity
import com.nordalix.QueOpinas.utils.SendMailTask
import com.nordalix.QueOpinas.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.MailStubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class ReportBugActivityTest : QueOpinasTest() {

    private val mail = MailStubServer()

    @Before
    fun startMail() { System.setProperty(SendMailTask.MAIL_HOST_PROPERTY, mail.start()) }

    @After
    fun stopMail() { mail.stop(); System.clearProperty(SendMailTask.MAIL_HOST_PROPERTY) }

    private fun report(tipo: String, email: String, text: String): ReportBugActivity {
        val activity = start(ReportBugActivity::class.java, Intent().putExtra("tipo", tipo))
        activity.findViewById<EditText>(R.id.report_email).setText(email)
        activity.findViewById<EditText>(R.id.report_describe).setText(text)
        tap(activity.findViewById(R.id.submit_report))
        return activity
    }

    @Test
    fun fromTheMenuTheContactEmailAndTheReportAreMailed() {
        Util.saveError("where", "line", "boom", app)
        val activity = report("2", "ana@example.com", "The list is empty")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cardemail).visibility)
        assertEquals(string(R.string.Email_reported), ShadowToast.getTextOfLatestToast())
        waitFor("two mails") { mail.mails.size == 2 }
        val (support, developers) = mail.mails.sortedBy { it.recipients.first().startsWith("developer") }
        assertEquals(listOf("support-es@helpdesk.example", "manager@company.example"), support.recipients)
        assertEquals(string(R.string.Email_subject) + " ana@example.com", support.subject)
        assertEquals("The list is empty", support.body)
        assertEquals("mailer@company.example", support.login)
        assertEquals(listOf("developer1@company.example", "developer2@company.example"), developers.recipients)
        assertTrue(developers.body.startsWith("QueOpinas - Android."))
        assertTrue(developers.body.contains("UserReport: The list is empty"))
        assertTrue(developers.body.contains("boom"))
        assertEquals("", Util.getErrors(app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromTheProfileTheSubjectCarriesThePanelistId() {
        login("ana@example.com", "Secret123")
        report("1", "", "Crash")
        waitFor("two mails") { mail.mails.size == 2 }
        assertEquals(string(R.string.Email_subject) + " 101", mail.mails.first().subject)
    }

    @Test
    fun aBadEmailOrAnEmptyDescriptionIsRefused() {
        val bad = report("2", "ana@", "text")
        assertEquals(string(R.string.Dialog_pt_type_valid_email), dialogMessage())
        assertFalse(bad.isFinishing)
        val empty = report("2", "ana@example.com", "")
        assertEquals(string(R.string.Email_describe_empty), dialogMessage())
        assertFalse(empty.isFinishing)
        Thread.sleep(300)
        assertTrue(mail.mails.isEmpty())
    }
}
