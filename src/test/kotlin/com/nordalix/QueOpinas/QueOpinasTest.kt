package com.nordalix.QueOpinas

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.QueOpinas.app.PanelAppApplication
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import android.view.View
import butterknife.internal.DebouncingOnClickListener
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.PanelStubServer

/**
 * The QueOpinas screens run under their own Application (PanelAppApplication builds the services
 * at start), against one stub panel server per test class, reached through the base-URL setting.
 */
abstract class QueOpinasTest {

    companion object {
        lateinit var server: PanelStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PanelStubServer()
            System.setProperty(BaseUrl.PROPERTY, server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * ButterKnife drops a click until the main looper has run since the last one; a test's looper
     * is emptied between tests, so each test starts with clicks taken.
     */
    @Before
    fun clicksTaken() {
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
    }

    /** A tap as the user makes it: the click, then the main looper runs. */
    fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    val app: PanelAppApplication get() = ApplicationProvider.getApplicationContext()

    fun string(id: Int): String = app.getString(id)

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** Runs the main looper until the condition holds (the Retrofit answers arrive on it). */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; dialogs: ${dialogs()}; errors: ${com.nordalix.QueOpinas.utils.Util.getErrors(app)}")
            Thread.sleep(20)
        }
    }

    /** The message of the latest dialog shown, or null. */
    fun dialogMessage(): String? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun dialogs(): String = ShadowDialog.getShownDialogs().joinToString { d ->
        "${d.javaClass.simpleName}(${d.isShowing}:${d.findViewById<TextView>(android.R.id.message)?.text})" }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun waitForStart(activity: Activity, cls: Class<*>): Intent {
        var intent: Intent? = null
        waitFor("start of ${cls.simpleName}") {
            intent = nextStarted(activity); intent?.component?.className == cls.name
        }
        return intent!!
    }

    /**
     * Robolectric does not create the manifest's content providers as a device's process start does:
     * the Facebook SDK's, which starts the SDK, is created here.
     */
    @Before
    fun providersCreated() {
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "com.nordalix.PanelApps.FacebookInitProvider")
    }

    /** Sets a panelist's points on the server (before the login that stores them), the app-install credit taken. */
    fun serverPoints(id: Int, points: Int) = server.panelists[id]!!.user.run {
        addProperty("activeIncentive", points)
        addProperty("appInstalled", 1)
    }

    /** Taps a row of a list as the user does. */
    fun tapRow(list: android.widget.AdapterView<*>, position: Int) {
        list.performItemClick(list.adapter.getView(position, null, list as android.view.ViewGroup), position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks an entry of the list dialog now showing. */
    fun choose(label: String) {
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        tapRow(list, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label })
    }

    /** Presses a button of the latest dialog. */
    fun press(which: Int) {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun login(email: String, password: String) {
        val activity = start(com.nordalix.QueOpinas.ui.activities.LoginActivity::class.java)
        activity.findViewById<TextView>(R.id.email_login).text = email
        activity.findViewById<TextView>(R.id.password_login).text = password
        tap(activity.findViewById(R.id.login))
        waitForStart(activity, com.nordalix.QueOpinas.ui.activities.StartupActivity::class.java)
    }
}
