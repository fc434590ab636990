package com.nordalix.QueOpinas

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class WebViewActivityTest : QueOpinasTest() {

    private fun open(intent: Intent): Pair<String, String> {
        val activity = start(WebViewActivity::class.java, intent)
        return shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl to
            activity.findViewById<TextView>(R.id.title_header_webview).text.toString()
    }

    @Test
    fun aSurveyIsTakenAsPlatform5() {
        val (url, title) = open(Intent().putExtra("url", "http://127.0.0.1/survey/5001?panelistId=101&platform=1").putExtra("id", "#5001"))
        assertEquals("http://127.0.0.1/survey/5001?panelistId=101&platform=5", url)
        assertEquals(string(R.string.Text_Survey_Home) + "#5001", title)
    }

    @Test
    fun faqTermsPolicyAndNotificationPages() {
        assertEquals("https://sample.panel.example/faq" to "FAQ",
            open(Intent().putExtra("url", string(R.string.faq_link)).putExtra("id", "FAQ").putExtra("faq", true)))
        assertEquals(string(R.string.terms_link) to "Terms",
            open(Intent().putExtra("url", string(R.string.terms_link)).putExtra("id", "Terms").putExtra("terminos", true)))
        assertEquals(string(R.string.privacy_link) to "Privacy",
            open(Intent().putExtra("url", string(R.string.privacy_link)).putExtra("id", "Privacy").putExtra("politica", true)))
        assertEquals("https://sample.panel.example/survey/abc?uid=u1&platform=6",
            open(Intent().putExtra("url", "https://sample.panel.example/survey/abc?uid=u1&platform=6").putExtra("id", "#7")
                .putExtra("notification", true)).first)
    }
}
