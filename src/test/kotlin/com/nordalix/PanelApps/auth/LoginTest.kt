package com.nordalix.PanelApps.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default 320x470 px the forms' lower buttons get no height.
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LoginTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun onLogin(block: () -> Unit) = ActivityScenario.launch(MainComposeActivity::class.java).use {
        compose.waitForText(string(R.string.button_already_have_account))
        compose.click(string(R.string.button_already_have_account))
        compose.waitForText(string(R.string.button_forgot_password))
        block()
    }

    private fun logIn(email: String, password: String) {
        if (email.isNotEmpty()) compose.type(string(R.string.edittext_email), email)
        if (password.isNotEmpty()) compose.type(string(R.string.edittext_password), password)
        compose.click(string(R.string.button_login))
    }

    private fun insert(helper: Int, label: Int) =
        string(R.string.insert_field, "${string(helper)} ${string(label).lowercase()}")

    @Test
    fun rightCredentialsGoThroughSplashToHomeWithTheSessionStored() = onLogin {
        logIn("ana@example.com", "Secret123")
        compose.waitForText("Ana", 20_000)
        assertEquals("ana@example.com", AppApplication.di.userRepo().get()?.panelist?.user?.email)
    }

    @Test
    fun emptyFieldsShowTheirErrors() = onLogin {
        logIn("", "")
        compose.waitForText(insert(R.string.concat_helper_text_m, R.string.edittext_email))
        compose.waitForText(insert(R.string.concat_helper_text_f, R.string.edittext_password))
    }

    @Test
    fun badEmailShowsItsError() = onLogin {
        logIn("ana@", "Secret123")
        compose.waitForText(insert(R.string.concat_helper_text_m, R.string.edittext_email))
    }

    @Test
    fun wrongPasswordShowsTheRefusedPopup() = onLogin {
        logIn("ana@example.com", "wrong")
        compose.waitForText(string(R.string.dialog_login_viewstate))
        assertNull(AppApplication.di.userRepo().get())
    }

    @Test
    fun noConnectionShowsItsPopup() = onLogin {
        server.stop()
        logIn("ana@example.com", "Secret123")
        compose.waitForText(string(R.string.not_connected))
    }
}
