package com.nordalix.QueOpinas

import android.view.View
import android.widget.EditText
import com.nordalix.QueOpinas.model.User
import com.nordalix.QueOpinas.ui.activities.LoginActivity
import com.nordalix.QueOpinas.ui.activities.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.nordalix.QueOpinas.app.PanelAppApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class LoginActivityTest : QueOpinasTest() {

    private fun typeAndLogin(email: String, password: String): LoginActivity {
        val activity = start(LoginActivity::class.java)
        activity.findViewById<EditText>(R.id.email_login).setText(email)
        activity.findViewById<EditText>(R.id.password_login).setText(password)
        tap(activity.findViewById(R.id.login))
        return activity
    }

    @Test
    fun loginStoresTheUserSendsTheTokenAndOpensStartup() {
        val activity = typeAndLogin("ana@example.com", "Secret123")
        waitForStart(activity, StartupActivity::class.java)

        val user = User.getDados(app)
        assertEquals("ana@example.com", user.panelist.email)
        assertEquals("101", user.panelist.id)
        assertEquals("MX", user.panelist.country.code)
        waitFor("app installed") { server.panelists[101]!!.user["appInstalled"]?.asInt == 1 }
        waitFor("notification token") { server.notificationTokens[101]?.isNotEmpty() == true }
        waitFor("apps installed") { server.panelists[101]!!.user.has("appsInstalled") }
    }

    @Test
    fun wrongPasswordShowsItsMessageAndStoresNothing() {
        typeAndLogin("bob@example.com", "wrong")
        waitFor("error dialog") { dialogMessage() == string(R.string.Dialog_type_invalid_email_password) }
        assertNull(User.getDados(app))
    }
}
