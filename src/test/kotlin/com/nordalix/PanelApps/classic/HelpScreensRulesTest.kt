package com.nordalix.PanelApps.classic

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.view.RegulamentationActivity
import com.nordalix.PanelApps.ui.viewmodel.ReportBugViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The regulation chosen by its extras, and the report-bug form's checks. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensRulesTest : PanelTest() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theRegulationShowsTheHeaderAndTextOfItsExtras() {
        val screen = Robolectric.buildActivity(RegulamentationActivity::class.java,
            Intent(app, RegulamentationActivity::class.java).putExtra("header", "Terms of use").putExtra("terms_or_policy", "Be kind.")
        ).setup().get()
        assertEquals("Terms of use", screen.findViewById<TextView>(R.id.regulamentation_title).text.toString())
        assertEquals("Be kind.", screen.findViewById<TextView>(R.id.regulamentation_text).text.toString())
    }

    @Test
    fun aReportNeedsAValidEmailOutsideTheAppAndAMessage() {
        val model = ReportBugViewModel(app)
        model.verify("not-an-email", "", insideApp = false)
        assertEquals(listOf("report_bug_email", "report_bug_content"), model.errors.value)
        model.verify("", "It crashes", insideApp = true)
        assertEquals(emptyList<String>(), model.errors.value)
        model.verify("ana@example.com", "It crashes", insideApp = false)
        assertEquals(emptyList<String>(), model.errors.value)
    }
}
