package com.nordalix.PanelApps.classic

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.view.GuideActivity
import com.skydoves.progressview.ProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The four-page guide: Next moves through the pages and the progress, Finish on the last one closes it. */
@RunWith(RobolectricTestRunner::class)
class GuideScreenTest : ClassicTest() {

    @Test
    fun nextWalksThePagesAndFinishClosesTheGuide() {
        val intent = Intent(app, GuideActivity::class.java).putExtra("id", 101)
        ActivityScenario.launch<GuideActivity>(intent).use { scenario ->
            scenario.onActivity { a ->
                waitFor { true }
                val pager = a.findViewById<ViewPager2>(R.id.pager2_view)
                val button = a.findViewById<Button>(R.id.finish_guide)
                assertEquals(25f, a.findViewById<ProgressView>(R.id.progress_tutorial).progress)
                repeat(3) { button.performClick(); waitFor { true } }
                assertEquals(3, pager.currentItem)
                assertEquals(100f, a.findViewById<ProgressView>(R.id.progress_tutorial).progress)
                assertEquals(a.getString(R.string.button_finish_tutorial), button.text.toString())
                assertFalse(a.isFinishing)
                button.performClick()
                assertTrue(a.isFinishing)
            }
        }
    }
}
