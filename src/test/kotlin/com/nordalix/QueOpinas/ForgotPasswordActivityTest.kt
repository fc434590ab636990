package com.nordalix.QueOpinas

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.ui.activities.ForgotPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class ForgotPasswordActivityTest : QueOpinasTest() {

    /** Types the email and taps the arrow at the field's right end. */
    private fun request(email: String) {
        val activity = start(ForgotPasswordActivity::class.java)
        val field = activity.findViewById<EditText>(R.id.forgot_password_login)
        field.setText(email)
        val x = field.right - 1f
        val now = SystemClock.uptimeMillis()
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0))
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0))
    }

    @Test
    fun registeredEmailGetsTheRecoveryMail() {
        request("ana@example.com")
        waitFor("recovery message") { dialogMessage() == string(R.string.Dialog_pt_recovery_email) }
        assertTrue(server.passwordResets.contains("ana@example.com"))
    }

    @Test
    fun unknownEmailSaysSo() {
        request("nobody@example.com")
        waitFor("unknown message") { dialogMessage() == string(R.string.Dialog_pt_nonexistent_email) }
    }

    @Test
    fun invalidEmailIsNotSent() {
        request("nobody@")
        assertEquals(string(R.string.Dialog_pt_type_valid_email), dialogMessage())
        assertFalse(server.passwordResets.contains("nobody@"))
    }
}
