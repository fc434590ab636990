package com.nordalix.QueOpinas

import android.view.View
import android.widget.EditText
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.LoginActivity
import com.nordalix.QueOpinas.ui.activities.MenuLoginActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ServerSocket

/** The servers can't be reached: the screens show the connection message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class NoConnectionTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtAClosedPort() {
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(BaseUrl.PROPERTY, "http://127.0.0.1:$port/")
        }
    }

    private val helper = object : QueOpinasTest() {}

    @org.junit.Before
    fun clicksTaken() = helper.clicksTaken()

    @Test
    fun loginWithoutConnection() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email_login).setText("ana@example.com")
        activity.findViewById<EditText>(R.id.password_login).setText("Secret123")
        helper.tap(activity.findViewById(R.id.login))
        helper.waitFor("connection message") { helper.dialogMessage() == helper.string(R.string.Dialog_pt_verify_connection) }
    }

    @Test
    fun registerCheckWithoutConnection() {
        val activity = Robolectric.buildActivity(MenuLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email_login).setText("new@example.com")
        helper.tap(activity.findViewById(R.id.register_account))
        helper.waitFor("connection message") { helper.dialogMessage() == helper.string(R.string.Dialog_pt_verify_connection) }
    }
}
