package com.nordalix.PanelApps.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default 320x470 px the forms' lower buttons get no height.
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ResetPasswordTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun onResetPassword(block: () -> Unit) = ActivityScenario.launch(MainComposeActivity::class.java).use {
        compose.waitForText(string(R.string.button_already_have_account))
        compose.click(string(R.string.button_already_have_account))
        compose.waitForText(string(R.string.button_forgot_password))
        compose.click(string(R.string.button_forgot_password))
        compose.waitForText(string(R.string.dialog_request_password))
        block()
    }

    private fun reset(email: String) {
        compose.type(string(R.string.edittext_email), email)
        compose.click(string(R.string.backbutton_recovery_password))
    }

    @Test
    fun knownEmailShowsTheSentPopupAndGotItClosesIt() = onResetPassword {
        reset("bob@example.com")
        compose.waitForText(string(R.string.dialog_alert_reset_email_sent))
        assertEquals(listOf("bob@example.com"), server.passwordResets)
        compose.click(string(R.string.button_got_it))
        compose.waitUntil(5_000) { compose.gone(string(R.string.dialog_alert_reset_email_sent)) }
    }

    @Test
    fun badEmailShowsItsError() = onResetPassword {
        reset("bob")
        compose.waitForText(string(R.string.insert_field,
            "${string(R.string.concat_helper_text_m)} ${string(R.string.edittext_email).lowercase()}"))
        assertTrue(server.passwordResets.isEmpty())
    }

    @Test
    fun unknownEmailShowsNoAccountFound() = onResetPassword {
        reset("nobody@example.com")
        compose.waitForText(string(R.string.dialog_alert_forgot))
    }
}
