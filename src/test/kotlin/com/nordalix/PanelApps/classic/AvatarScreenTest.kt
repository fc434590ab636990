package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.view.AvatarActivity
import com.nordalix.PanelApps.ui.view.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun signIn(email: String, password: String, level: Int): UserPanel = runBlocking {
    val panel = RetrofitClient.middlewareAPI(LoginAPI::class.java)
        .login(Login().apply { this.email = email; this.password = password })
    panel.panelist.user.currentLevel = level
    UserRepository(ApplicationProvider.getApplicationContext()).updateUser(panel)
}

/** Avatars: the pager offers only those unlocked at the panelist's level (rules 1, 3, 5, 8, ...). */
@RunWith(RobolectricTestRunner::class)
class AvatarScreenTest : PanelTest() {

    private fun pages(level: Int): Int {
        signIn("ana@example.com", "Secret123", level)
        val intent = Intent(ApplicationProvider.getApplicationContext(), AvatarActivity::class.java)
        ActivityScenario.launch<AvatarActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            var pages = 0
            scenario.onActivity { pages = it.findViewById<ViewPager2>(R.id.avatar_choose).adapter!!.itemCount }
            return pages
        }
    }

    @Test
    fun choosingAnAvatarKeepsItAndOpensTheProfile() {
        signIn("ana@example.com", "Secret123", 1)
        val intent = Intent(ApplicationProvider.getApplicationContext(), AvatarActivity::class.java)
        ActivityScenario.launch<AvatarActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                activity.findViewById<Button>(R.id.choose_btn).performClick()
                val next = shadowOf(activity).nextStartedActivity
                assertEquals(MainActivity::class.java.name, next.component!!.className)
                assertEquals(true, next.getBooleanExtra("start_profile", false))
            }
        }
        val stored = UserRepository(ApplicationProvider.getApplicationContext()).get()!!
        assertEquals(1, stored.panelist.user.avatar.id)
    }

    @Test
    fun onlyTheAvatarsUpToTheLevelAreOffered() {
        assertEquals(1, pages(1))
        assertEquals(2, pages(4))
        assertEquals(4, pages(8))
    }
}
