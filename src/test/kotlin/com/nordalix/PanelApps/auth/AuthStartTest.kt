package com.nordalix.PanelApps.auth

import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default 320x470 px the forms' lower buttons get no height.
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AuthStartTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun onAuthStart(block: () -> Unit) = ActivityScenario.launch(MainComposeActivity::class.java).use {
        compose.waitForText(string(R.string.button_already_have_account))
        block()
    }

    private fun register(email: String) {
        compose.type(string(R.string.edittext_email), email)
        compose.click(string(R.string.button_register))
    }

    @Test
    fun newEmailGoesOnToSignUpBasic() = onAuthStart {
        register("new@example.com")
        compose.waitForText("new@example.com")
        compose.waitForText(string(R.string.edittext_name))
        assertEquals("new@example.com", AppApplication.di.registerRepo().signupObj.email)
    }

    @Test
    fun badEmailShowsItsError() = onAuthStart {
        register("not-an-email")
        compose.waitForText(string(R.string.dialog_valid_mail))
    }

    @Test
    fun emailTheServerKnowsShowsAlreadyRegistered() = onAuthStart {
        register("ana@example.com")
        compose.waitForText(string(R.string.validation_email_exites))
    }

    @Test
    fun noConnectionShowsItsPopup() = onAuthStart {
        server.stop()
        register("new@example.com")
        compose.waitForText(string(R.string.not_connected))
    }

    @Test
    fun alreadyHaveAccountOpensLogin() = onAuthStart {
        compose.click(string(R.string.button_already_have_account))
        compose.waitForText(string(R.string.button_forgot_password))
    }

    @Test
    fun questionsOpensTheHelpDrawer() = onAuthStart {
        compose.click(string(R.string.start_has_question_button))
        compose.waitForText("FAQ")
        compose.click("Cancel")
        compose.waitUntil(5_000) { compose.gone("FAQ") }
        compose.click(string(R.string.start_has_question_button))
        compose.waitForText("FAQ")
        compose.click("FAQ")
        compose.waitForText(string(R.string.title_faq_squid))
    }

    @Test
    fun languagePickerTurnsAuthStartLoginAndHomeSpanishAndBack() {
        AppApplication.sp.store("language", "es")
        ActivityScenario.launch(MainComposeActivity::class.java).use {
            compose.waitForText("Ya tengo una cuenta")
            compose.click("ES")
            compose.click("Inglés")
            compose.waitForText("I already have an account")
            assertEquals("en", AppApplication.sp.get("language"))
            compose.click("EN")
            compose.click("Spanish")
            compose.waitForText("Ya tengo una cuenta")
            compose.click("Ya tengo una cuenta")
            compose.waitForText("¿Olvidaste tu contraseña?")
            compose.type("Correo electrónico", "ana@example.com")
            compose.type("Contraseña", "Secret123")
            compose.click("Iniciar sesión")
            compose.waitForText("Encuesta #5001", 20_000)
        }
    }

    @Test
    fun tappingTheEmailFieldOpensTheKeyboard() = onAuthStart {
        compose.field(string(R.string.edittext_email)).performClick()
        compose.waitForIdle()
        val imm = AppApplication.instance.getSystemService(InputMethodManager::class.java)
        assertTrue(shadowOf(imm).isSoftInputVisible)
    }
}
