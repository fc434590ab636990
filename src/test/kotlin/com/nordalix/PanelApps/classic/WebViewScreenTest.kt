package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.view.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun signIn(email: String, password: String): UserPanel = runBlocking {
    val panel = RetrofitClient.middlewareAPI(LoginAPI::class.java)
        .login(Login().apply { this.email = email; this.password = password })
    UserRepository(ApplicationProvider.getApplicationContext()).updateUser(panel)
}

/** The survey page: the page the survey ends on tells which experience the panelist earns. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest : PanelTest() {

    /** Opens survey 5001 and lets the page finish on endUrl; returns ana's experience on the server. */
    private fun finishOn(endUrl: String): Int {
        signIn("ana@example.com", "Secret123")
        val before = server.findByEmail("ana@example.com")!!.user["activeExperience"].asInt
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("survey_id", 5001).putExtra("survey_points", "150")
            .putExtra("url", "https://surveys.example.com/s/5001").putExtra("complete", 50).putExtra("screened", 5)
        ActivityScenario.launch<WebViewActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val webView = activity.findViewById<WebView>(R.id.webview)
                shadowOf(webView).webViewClient.onPageFinished(webView, endUrl)
            }
            val deadline = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < deadline &&
                server.findByEmail("ana@example.com")!!.user["activeExperience"].asInt == before) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            }
        }
        return server.findByEmail("ana@example.com")!!.user["activeExperience"].asInt
    }

    @Test
    fun aCompletedSurveyEarnsTheCompletionExperience() {
        assertEquals(50, finishOn("https://panel.example.com/processsurvey/complete?owid=abc"))
    }

    @Test
    fun reachingTheThresholdRaisesTheLevelAndTheNextLevelCountsOn() {
        server.findByEmail("ana@example.com")!!.user.addProperty("activeExperience", 990)
        assertEquals(40, finishOn("https://panel.example.com/processsurvey/complete?owid=abc"))
        val user = DataBase.getInstance(ApplicationProvider.getApplicationContext()).userDAO().get().panelist.user
        assertEquals(2, user.currentLevel)
        assertEquals(40, user.activeExperience)
    }

    @Test
    fun aScreenedSurveyEarnsTheScreenedExperience() {
        assertEquals(5, finishOn("https://panel.example.com/end?status=screened"))
    }
}
