package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.view.MainActivity
import com.nordalix.PanelApps.ui.view.RedeemMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rewards tab (RedeemFragment) and the money form of RedeemMethodActivity against the stub server. */
@RunWith(RobolectricTestRunner::class)
class RedeemScreenTest : ClassicTest() {

    private fun <T> onRewards(email: String, password: String, block: (MainActivity) -> T): T {
        signIn(email, password)
        AppApplication.sp.store("guide_showed", true)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            var result: T? = null
            scenario.onActivity { a ->
                waitFor { true }
                a.findViewById<ImageButton>(R.id.redeem).performClick()
                waitFor { a.findViewById<TextView>(R.id.points_redeem)?.text?.isNotEmpty() == true }
                result = block(a)
            }
            return result!!
        }
    }

    /** A finger's tap: it reaches the click listener only while the view is clickable. */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { true }
    }

    @Test
    fun theRewardsTabShowsPointsCategoriesAndLastSurveysAndRedeemOpensTheMethods() =
        onRewards("ana@example.com", "Secret123") { a ->
            assertEquals("1200", a.findViewById<TextView>(R.id.points_redeem).text.toString())
            // MX: one money row and one row per gift card provider
            val categories = a.findViewById<LinearLayout>(R.id.redeem_category_container).children
                .map { it.findViewById<TextView>(R.id.points_category).text.toString() }.toList()
            assertEquals(listOf("1000", "500"), categories)
            val logs = a.findViewById<LinearLayout>(R.id.survey_log_container)
            assertEquals(1, logs.childCount)
            assertEquals(a.getString(R.string.text_points, "150"), logs.getChildAt(0).findViewById<TextView>(R.id.survey_points).text.toString())

            tap(a.findViewById(R.id.redeem_btn))
            assertEquals(RedeemMethodActivity::class.java.name, a.nextStarted()!!.component!!.className)
        }

    @Test
    fun belowTheLowestThresholdRedeemDoesNotOpen() = onRewards("bob@example.com", "Passw0rd") { a ->
        tap(a.findViewById(R.id.redeem_btn))
        assertNull(a.nextStarted())
    }

    /** Fills the PayPal form of ana's money redemption (1000 points) and sends it. */
    private fun redeemByPaypal(email: String, confirmation: String, block: (RedeemMethodActivity) -> Unit) {
        signIn()
        val intent = Intent(app, RedeemMethodActivity::class.java).putExtra("second_screen", true)
        ActivityScenario.launch<RedeemMethodActivity>(intent).use { scenario ->
            scenario.onActivity { a ->
                waitFor { true }
                a.findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                a.findViewById<EditText>(R.id.email_redeem_paypal).setText(email)
                a.findViewById<EditText>(R.id.confirm_email_redeem_paypal).setText(confirmation)
                a.findViewById<AppCompatButton>(R.id.next_btn).performClick()
                block(a)
            }
        }
    }

    @Test
    fun aPaypalRedemptionGoesThroughTheServerAndTheSuccessPopupLeadsToTheMainScreen() =
        redeemByPaypal("ana.pay@example.com", "ana.pay@example.com") { a ->
            waitFor { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.points_ok_btn) != null } }
            assertEquals(200, server.findByEmail("ana@example.com")!!.user["activeIncentive"].asInt)
            ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.points_ok_btn) != null }
                .findViewById<AppCompatButton>(R.id.points_ok_btn).performClick()
            assertEquals(MainActivity::class.java.name, a.nextStarted()!!.component!!.className)
        }

    @Test
    fun differentEmailsAreRefusedBeforeAnythingIsSent() = redeemByPaypal("ana.pay@example.com", "other@example.com") { a ->
        val error = a.findViewById<View>(R.id.constraintLayout2).findViewById<TextView>(R.id.error_text)
        assertEquals(a.getString(R.string.email_different_error), error.text.toString())
        assertEquals(true, a.findViewById<AppCompatButton>(R.id.next_btn).isEnabled)
        assertEquals(1200, server.findByEmail("ana@example.com")!!.user["activeIncentive"].asInt)
    }
}
