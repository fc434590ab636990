package com.nordalix.QueOpinas

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.MenuLoginActivity
import com.nordalix.QueOpinas.ui.activities.NavigationActivity
import com.nordalix.QueOpinas.ui.activities.RegisterAccountActivity
import com.nordalix.QueOpinas.ui.activities.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class StartupAndMenuTest : QueOpinasTest() {

    private fun prefs() = app.getSharedPreferences("queopinas", 0)

    @Test
    fun startupWithoutUserOpensTheMenuInSpanish() {
        val activity = start(StartupActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val menu = nextStarted(activity)!!
        assertEquals(MenuLoginActivity::class.java.name, menu.component!!.className)
        assertEquals("es", prefs().getString("language", ""))
        assertEquals("Ya tengo una cuenta", start(MenuLoginActivity::class.java, menu).findViewById<Button>(R.id.already_have_account).text)
    }

    @Test
    fun startupWithStoredUserOpensTheSurveys() {
        login("ana@example.com", "Secret123")
        val activity = start(StartupActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(NavigationActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }

    private fun register(email: String): MenuLoginActivity {
        val activity = start(MenuLoginActivity::class.java)
        activity.findViewById<EditText>(R.id.email_login).setText(email)
        tap(activity.findViewById(R.id.register_account))
        return activity
    }

    @Test
    fun registerWithAFreeEmailOpensTheAccountStep() {
        val activity = register("new.member@example.com")
        val intent = waitForStart(activity, RegisterAccountActivity::class.java)
        assertEquals("new.member@example.com", intent.getStringExtra("email"))
    }

    @Test
    fun registerWithAUsedEmailSaysSo() {
        register("bob@example.com")
        waitFor("used message") { dialogMessage() == string(R.string.Dialog_type_email_already_exists) }
    }

    @Test
    fun registerWithAnInvalidOrEmptyEmailStaysHere() {
        val activity = register("not-an-email")
        assertEquals(string(R.string.Dialog_pt_type_valid_email), dialogMessage())
        activity.findViewById<EditText>(R.id.email_login).setText("")
        tap(activity.findViewById(R.id.register_account))
        assertNull(generateSequence { nextStarted(activity) }.firstOrNull { it.component?.className == RegisterAccountActivity::class.java.name })
    }

    @Test
    fun languageButtonsSaveTheLanguageAndMarkTheCurrentOne() {
        val activity = start(MenuLoginActivity::class.java)
        tap(activity.findViewById(R.id.english))
        assertEquals("en", prefs().getString("language", ""))
        val again = start(MenuLoginActivity::class.java)
        assertFalse(again.findViewById<Button>(R.id.english).isClickable)
        assertEquals(app.getColor(R.color.orange_n1), again.findViewById<Button>(R.id.english).currentTextColor)
    }

    @Test
    fun spanishTurnsTheMenuAndTheLoginSpanish() {
        val activity = start(MenuLoginActivity::class.java)
        tap(activity.findViewById(R.id.spinish))
        val menu = start(MenuLoginActivity::class.java, nextStarted(activity)!!)
        assertEquals("Registrarme", menu.findViewById<Button>(R.id.register_account).text)
        tap(menu.findViewById(R.id.already_have_account))
        val login = start(com.nordalix.QueOpinas.ui.activities.LoginActivity::class.java, nextStarted(menu)!!)
        assertEquals("Iniciar sesión", login.findViewById<Button>(R.id.login).text)
    }

    @Test
    fun alreadyHaveAnAccountOpensLogin() {
        val activity = start(MenuLoginActivity::class.java)
        tap(activity.findViewById(R.id.already_have_account))
        assertEquals(com.nordalix.QueOpinas.ui.activities.LoginActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }
}
