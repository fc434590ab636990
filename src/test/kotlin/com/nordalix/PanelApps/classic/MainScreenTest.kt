package com.nordalix.PanelApps.classic

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.WebViewActivity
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

    @Test
    fun denyingCameraAndStorageForTheDailyPictureHidesTheSpinner() {
        signIn()
        AppApplication.sp.store("guide_showed", true)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            scenario.onActivity { a ->
                waitFor { a.findViewById<TextView>(R.id.name_home).text.isNotEmpty() }
                // The first daily task is a picture
                a.findViewById<View>(R.id.complete_daily_btn).performClick()
                val request = shadowOf(a).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
                assertEquals(View.GONE, a.findViewById<View>(R.id.progress_bar).visibility)
            }
        }
    }

    @Test
    fun aSurveyFromANotificationOpensOnceThoughTheScreenIsRecreated() {
        signIn()
        AppApplication.sp.store("guide_showed", true)
        val intent = Intent(app, MainActivity::class.java).putExtra("id", "5001").putExtra("project_hash", "p5001")
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            scenario.onActivity { waitFor { true } }
            // e.g. the phone is turned
            scenario.recreate()
            scenario.onActivity { waitFor { true } }
        }
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(1, started.count { it == WebViewActivity::class.java.name })
    }
}
