package com.nordalix.PanelApps.classic

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The classic screens are started by their Intents against the stub server; the main looper is run
 * until the server's answer reached the screen.
 */
abstract class ClassicTest : PanelTest() {

    val app: AppApplication get() = ApplicationProvider.getApplicationContext()

    /** Signs a panelist in against the stub server, as the login screen leaves it stored. */
    fun signIn(email: String = "ana@example.com", password: String = "Secret123") {
        runBlocking { AppApplication.di.loginRepo().login(email, password) }
    }

    /** The message of the dialog on screen, waiting for one to show. */
    fun dialogMessage(): String {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    val latestDialog: Dialog? get() = ShadowDialog.getLatestDialog()

    fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    fun Activity.waitForStarted(): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(this).nextStartedActivity; intent != null }
        return intent!!
    }
}
