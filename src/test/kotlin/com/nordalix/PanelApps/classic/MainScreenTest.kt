package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.ui.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ClassicTest() {

    @Test
    fun theMainScreenShowsTheSignedInPanelist() {
        signIn("ana@example.com", "Secret123")
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                assertEquals("Ana", activity.findViewById<TextView>(R.id.name_home).text.toString())
                assertEquals("1200", activity.findViewById<TextView>(R.id.actual_points_home).text.toString())
            }
        }
    }
}
