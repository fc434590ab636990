package com.nordalix.PanelApps.classic

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.view.FaqActivity
import com.nordalix.PanelApps.ui.view.FaqDetailActivity
import com.nordalix.PanelApps.ui.view.ReportBugActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The classic FAQ, FAQ detail and report-a-problem screens, started by their Intents. */
@RunWith(RobolectricTestRunner::class)
class FaqScreensTest : ClassicTest() {

    @Before
    fun english() = AppApplication.securityPreferences.store("language", "en")

    private fun faq(country: String = "") = Robolectric.buildActivity(FaqActivity::class.java,
        Intent(app, FaqActivity::class.java).putExtra("country", country)).setup().get()

    /** The texts of [id] in the rows of a list. */
    private fun RecyclerView.texts(id: Int): List<String> {
        waitFor { !isLayoutRequested }
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun topicsExpandAndAQuestionOpensItsDetail() {
        val screen = faq()
        // No "faqv2" stored: the topics of the asset faq.json
        val topics = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Surveys", "Points"), topics.texts(R.id.question_faq))

        val surveys = topics.getChildAt(0)
        surveys.findViewById<View>(R.id.question_container).performClick()
        assertEquals(View.VISIBLE, surveys.findViewById<View>(R.id.linearView).visibility)
        val questions = surveys.findViewById<RecyclerView>(R.id.recyclerDetails)
        assertEquals(listOf("How do I take a survey?", "Why did a survey end early?"), questions.texts(R.id.titleSubQuestion))

        questions.getChildAt(0).findViewById<View>(R.id.containerSubQuestion).performClick()
        val detail = screen.nextStarted()!!
        assertEquals(FaqDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("How do I take a survey?", JsonParser.parseString(detail.getStringExtra("question")).asJsonObject["question"].asString)
        assertEquals("survey", detail.getStringExtra("imageFaq"))

        screen.findViewById<Button>(R.id.report_bug_btn).performClick()
        assertEquals(ReportBugActivity::class.java.name, screen.nextStarted()!!.component!!.className)

        // A stored "faqv2" (the remote config's) comes before the asset
        AppApplication.securityPreferences.store("faqv2",
            """[{"app":"queopinas","regulamentation":[{"language":"en","topicFaqs":[{"title":"Stored topic","image":"","faqs":[]}]}]}]""")
        assertEquals(listOf("Stored topic"), faq().findViewById<RecyclerView>(R.id.recyclerView).texts(R.id.question_faq))
    }

    @Test
    fun searchListsTheMatchingQuestions() {
        val screen = faq()
        val search = screen.findViewById<EditText>(R.id.edit_text)
        val results = screen.findViewById<RecyclerView>(R.id.recyclerViewSearch)
        search.setText("SURVEY")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(listOf("How do I take a survey?", "Why did a survey end early?"), results.texts(R.id.titleSubQuestion))
        // Without a country (no session), the questions that need one stay out
        search.setText("redeem")
        assertEquals(emptyList<String>(), results.texts(R.id.titleSubQuestion))
        screen.findViewById<ImageButton>(R.id.clear_text).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.recyclerView).visibility)

        val member = faq(country = "MX")
        member.findViewById<EditText>(R.id.edit_text).setText("redeem")
        assertEquals(listOf("How do I redeem my points?"), member.findViewById<RecyclerView>(R.id.recyclerViewSearch).texts(R.id.titleSubQuestion))
    }

    @Test
    fun theDetailShowsTheAnswerImageAndRouteAndSendsATicket() {
        val question = """{"question":"How do I take a survey?","answer":"Open Home.","route":"home"}"""
        val detail = Robolectric.buildActivity(FaqDetailActivity::class.java, Intent(app, FaqDetailActivity::class.java)
            .putExtra("question", question).putExtra("imageFaq", "survey")).setup().get()
        assertEquals("How do I take a survey?", detail.findViewById<TextView>(R.id.title_content).text.toString())
        assertEquals("Open Home.", detail.findViewById<TextView>(R.id.content).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.imageView47).visibility)

        detail.findViewById<ImageButton>(R.id.routeButton).performClick()
        val deepLink = detail.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, deepLink.action)
        assertEquals("home://queopinas", deepLink.dataString)

        detail.findViewById<Button>(R.id.send_ticket).performClick()
        assertEquals(ReportBugActivity::class.java.name, detail.nextStarted()!!.component!!.className)
    }

    @Test
    fun aReportFromOutsideTheAppIsSentToTheServer() {
        val screen = Robolectric.buildActivity(ReportBugActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.email).setText("visitor@example.com")
        screen.findViewById<EditText>(R.id.message).setText("The app closes on start")
        screen.findViewById<View>(R.id.send_btn).performClick()
        assertEquals(string(R.string.email_reported), dialogMessage())
        val sent = server.sentEmails.single()
        assertEquals("visitor@example.com", sent["adminEmail"].asString)
        assertEquals("The app closes on start", sent["content"].asString)
        // Confirming leaves the screen
        (latestDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
    }

    @Test
    fun searchingAnEmptyFaqListFindsNothing() {
        AppApplication.securityPreferences.store("faqv2", "[]")
        val screen = faq()
        screen.findViewById<EditText>(R.id.edit_text).setText("survey")
        assertEquals(emptyList<String>(), screen.findViewById<RecyclerView>(R.id.recyclerViewSearch).texts(R.id.titleSubQuestion))
    }

    @Test
    fun aCorrectedFieldLosesItsErrorLabel() {
        val screen = Robolectric.buildActivity(ReportBugActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.send_btn).performClick()
        screen.findViewById<EditText>(R.id.email).setText("visitor@example.com")
        screen.findViewById<View>(R.id.send_btn).performClick()

        val form = screen.findViewById<ViewGroup>(R.id.constraintLayout_report)
        val labels = (0 until form.childCount).mapNotNull { form.getChildAt(it).findViewById<TextView>(R.id.error_text)?.text?.toString() }
        assertEquals(listOf(string(R.string.email_describe_empty)), labels)
    }
}
