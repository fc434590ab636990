package com.nordalix.QueOpinas

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.model.User
import com.nordalix.QueOpinas.ui.activities.NavigationActivity
import com.nordalix.QueOpinas.ui.activities.WebViewActivity
import com.nordalix.QueOpinas.ui.fragments.CreditFragment
import com.nordalix.QueOpinas.ui.fragments.MainFragment
import com.nordalix.QueOpinas.ui.fragments.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class NavigationActivityTest : QueOpinasTest() {

    private fun navigation(intent: Intent = Intent()): NavigationActivity {
        serverPoints(101, 1200)
        server.panelists[101]!!.completedSurveys.apply { while (size() > 0) remove(0) }
        login("ana@example.com", "Secret123")
        return start(NavigationActivity::class.java, intent)
    }

    private fun NavigationActivity.tab() = supportFragmentManager.findFragmentById(R.id.flContent)
    private fun NavigationActivity.surveys() = tab()!!.requireView().findViewById<ListView>(R.id.surveys)
    /** The surveys tab button (the survey list has the same id). */
    private fun NavigationActivity.surveysTab() = (findViewById<View>(R.id.pontos).parent as ViewGroup).findViewById<View>(R.id.surveys)

    @Test
    fun theThreeTabsShowSurveysCreditAndProfile() {
        val activity = navigation()
        assertTrue(activity.tab() is MainFragment)
        assertEquals("1200pts", activity.findViewById<TextView>(R.id.score).text.toString())
        tap(activity.findViewById(R.id.pontos))
        assertTrue(activity.tab() is CreditFragment)
        tap(activity.findViewById(R.id.config))
        assertTrue(activity.tab() is ProfileFragment)
        tap(activity.surveysTab())
        assertTrue(activity.tab() is MainFragment)
    }

    @Test
    fun notificationExtrasOpenTheSurveyPage() {
        val activity = navigation(Intent().putExtra("id", "77").putExtra("project_hash", "abc"))
        val page = waitForStart(activity, WebViewActivity::class.java)
        val hash = User.getDados(app).user_hash
        assertEquals("https://sample.panel.example/survey/abc?uid=$hash&platform=6", page.getStringExtra("url"))
        assertEquals("#77", page.getStringExtra("id"))
        assertTrue(page.getBooleanExtra("notification", false))
    }

    @Test
    fun tappingASurveyOpensItsPageAndRemovesIt() {
        val activity = navigation()
        val list = activity.surveys()
        assertEquals(2, list.adapter.count)
        tapRow(list, 0)
        val page = waitForStart(activity, WebViewActivity::class.java)
        assertEquals("${server.baseUrl}survey/5001?panelistId=101&platform=1", page.getStringExtra("url"))
        assertEquals("#5001", page.getStringExtra("id"))
        assertEquals(1, activity.surveys().adapter.count)
    }

    @Test
    fun refreshLogsInAgainAndReplacesTheStoredUser() {
        val activity = navigation()
        server.panelists[101]!!.completedSurveys.add(JsonObject().apply { addProperty("name", "OWS5001-done") })
        serverPoints(101, 1350)
        tap(activity.findViewById(R.id.refresh))
        waitFor("new user") { User.getDados(app).panelist.activeIncentive == "1350" }
        waitFor("list rebuilt") { activity.surveys().adapter?.count == 1 }
        assertEquals("1350pts", activity.findViewById<TextView>(R.id.score).text.toString())
    }

    @Test
    fun withNoSurveysLeftTheListSaysSo() {
        val activity = navigation()
        for (id in listOf(5001, 5002)) server.panelists[101]!!.completedSurveys.add(JsonObject().apply { addProperty("name", "OWS$id-done") })
        tap(activity.findViewById(R.id.refresh))
        waitFor("the no-surveys text") { activity.tab()!!.requireView().findViewById<View>(R.id.text_not_survey).visibility == View.VISIBLE }
    }
}
