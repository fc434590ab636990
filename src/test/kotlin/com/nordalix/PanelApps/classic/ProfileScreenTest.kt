package com.nordalix.PanelApps.classic

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.view.AvatarActivity
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.ProfileLvlGuideActivity
import com.nordalix.PanelApps.ui.view.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The profile tab of the classic main screen (ana: 1200 points, money from 1000, level 1). */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest : ClassicTest() {

    private fun <T> onProfile(block: (MainActivity) -> T): T {
        signIn()
        val intent = Intent(app, MainActivity::class.java).putExtra("start_profile", true)
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            waitFor { true }
            var result: T? = null
            scenario.onActivity { result = block(it) }
            return result!!
        }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun shownDialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(id) != null }

    @Test
    fun theProfileShowsPointsExperienceLevelAndSwapsItsCards() = onProfile { a ->
        val points = a.findViewById<CircularProgressBar>(R.id.circularProgressBar_pts)
        assertEquals(1000f, points.progressMax)
        assertEquals(1200f, points.progress)
        assertEquals("1200", a.text(R.id.user_points_profile))
        assertEquals("/1000", a.text(R.id.user_threshold))
        assertEquals(string(R.string.actual_level_profile, 1), a.text(R.id.actual_lvl))
        assertEquals(string(R.string.actual_level_profile, 2), a.text(R.id.next_lvl))
        assertEquals(string(R.string.days_offensive, 0), a.text(R.id.days_progress))

        a.findViewById<ImageButton>(R.id.days_button).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.days_card).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.lvlcard).visibility)
    }

    @Test
    fun theButtonsOpenSettingsAvatarsAndTheLevelHelp() = onProfile { a ->
        a.findViewById<ImageButton>(R.id.config_button).performClick()
        assertEquals(SettingsActivity::class.java.name, a.nextStarted()!!.component!!.className)
        a.findViewById<ImageButton>(R.id.edit_avatar_btn).performClick()
        assertEquals(AvatarActivity::class.java.name, a.nextStarted()!!.component!!.className)
        a.findViewById<ImageButton>(R.id.ask_lvl).performClick()
        assertEquals(ProfileLvlGuideActivity::class.java.name, a.nextStarted()!!.component!!.className)
    }

    /** The switch of the permission (by its title) in the list of those still off. */
    private fun MainActivity.permissionSwitch(title: Int): SwitchCompat {
        val container = findViewById<LinearLayout>(R.id.permissions_container)
        val item = (0 until container.childCount).map { container.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.permission_title).text == getString(title) }
        return item.findViewById(R.id.switch_permission)
    }

    @Test
    fun aSwitchWhosePermissionIsGrantedSendsItToTheServer() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        onProfile { a ->
            assertEquals(4, a.findViewById<LinearLayout>(R.id.permissions_container).childCount)
            a.permissionSwitch(R.string.dialog_permission_camera_2).isChecked = true
            waitFor { server.findByEmail("ana@example.com")!!.appPermissions["camera"]?.asBoolean == true }
            waitFor { a.findViewById<LinearLayout>(R.id.permissions_container).childCount == 3 }
        }
    }

    @Test
    fun aSwitchWhosePermissionIsMissingAsksTheSystemForIt() = onProfile { a ->
        a.permissionSwitch(R.string.dialog_permission_microphone_2).isChecked = true
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertTrue(server.findByEmail("ana@example.com")!!.appPermissions.entrySet().isEmpty())
    }

    @Test
    fun aLevelUpAndNewExperienceShowTheirPopups() {
        AppApplication.sp.store("level_up", true)
        AppApplication.sp.store("level", 3)
        AppApplication.sp.store("xp_up", true)
        AppApplication.sp.store("xp", 50)
        onProfile { a ->
            val level = shownDialog(R.id.level_text)!!
            assertEquals(a.getString(R.string.new_lvl, 3), level.findViewById<TextView>(R.id.level_text).text.toString())
            // The cat is the avatar unlocked at level 3
            assertEquals(View.VISIBLE, level.findViewById<View>(R.id.avatar_unlocked).visibility)
            assertEquals(3, AppApplication.sp.get("new_avatar", 0))
            val xp = shownDialog(R.id.xp_gained)!!
            assertEquals(a.getString(R.string.xp_gained, 50), xp.findViewById<TextView>(R.id.xp_gained).text.toString())
        }
    }

    @Test
    fun tappingTheLocationItemAfterGrantingItInTheSettingsLeavesNoSpinner() {
        server.findByEmail("ana@example.com")!!.appPermissions.addProperty("location", true)
        signIn()
        val intent = Intent(app, MainActivity::class.java).putExtra("start_profile", true)
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            waitFor { true }
            // Location is turned on in the system settings, and the user comes back
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            scenario.onActivity { a ->
                a.permissionSwitch(R.string.dialog_permission_location_2).isChecked = true
                assertEquals(View.GONE, a.findViewById<View>(R.id.progress_bar).visibility)
            }
        }
    }
}
