package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.ui.view.RedeemMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The first screen of the redemption: one card per gift card and one for money, active from their threshold;
 * the payout form: a refused entry shows its label under the field, the corrected one redeems.
 */
@RunWith(RobolectricTestRunner::class)
class RedeemMethodScreenTest : ClassicTest() {

    /** The cards shown: title to whether it can be chosen. */
    private fun cards(email: String, password: String): Map<String, Boolean> {
        signIn(email, password)
        val intent = Intent(ApplicationProvider.getApplicationContext(), RedeemMethodActivity::class.java)
        ActivityScenario.launch<RedeemMethodActivity>(intent).use { scenario ->
            idle()
            var cards = emptyMap<String, Boolean>()
            scenario.onActivity { activity ->
                cards = activity.findViewById<LinearLayout>(R.id.redeem_category_container).children.associate {
                    it.findViewById<TextView>(R.id.category_title).text.toString() to it.hasOnClickListeners()
                }
            }
            return cards
        }
    }

    @Test
    fun withPointsOverBothThresholdsEveryCardCanBeChosen() {
        // ana: 1200 points, MX: gift cards from 500, money from 1000
        val cards = cards("ana@example.com", "Secret123")
        assertEquals(2, cards.size)
        assertEquals(listOf(true, true), cards.values.toList())
    }

    @Test
    fun belowTheMoneyThresholdTheMoneyCardCannotBeChosen() {
        // bob: 300 points, US: money from 1000
        val cards = cards("bob@example.com", "Passw0rd")
        assertEquals(listOf(false), cards.values.toList())
    }

    /**
     * ana's payout form (gift card or money): [fill] leaves a field refused, Send shows its label; [correct], Send
     * redeems and the server leaves ana [left] of her 1200 points.
     */
    private fun refusedThenRedeemed(giftCard: Boolean, container: Int, error: Int, left: Int, fill: (RedeemMethodActivity) -> Unit, correct: (RedeemMethodActivity) -> Unit) {
        signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), RedeemMethodActivity::class.java)
            .putExtra("gift_card", giftCard).putExtra("second_screen", true)
        ActivityScenario.launch<RedeemMethodActivity>(intent).use { scenario ->
            scenario.onActivity { a ->
                idle()
                fill(a)
                a.findViewById<AppCompatButton>(R.id.next_btn).performClick()
                assertEquals(a.getString(error), a.findViewById<View>(container).findViewById<TextView>(R.id.error_text).text.toString())
                correct(a)
                a.findViewById<AppCompatButton>(R.id.next_btn).performClick()
                assertNull(a.findViewById<View>(container).findViewById(R.id.error_text))
                waitFor { server.findByEmail("ana@example.com")!!.user["activeIncentive"].asInt == left }
            }
        }
    }

    @Test
    fun anEmptyGiftCardNameShowsItsLabelAndTheNamedCardRedeems() =
        // the gift card's threshold: 500 points
        refusedThenRedeemed(true, R.id.tango_template, R.string.dialog_redeem_name_valid, 700,
            { it.findViewById<EditText>(R.id.user_lastName).setText("Lopez") },
            { it.findViewById<EditText>(R.id.user_name).setText("Ana") })

    @Test
    fun anEmptyPaypalEmailShowsItsLabelAndTheGoodAddressRedeems() =
        // PayPal's threshold: 1000 points
        refusedThenRedeemed(false, R.id.constraintLayout2, R.string.dialog_pt_type_valid_email, 200,
            { it.findViewById<RadioButton>(R.id.radioButton1).isChecked = true },
            {
                it.findViewById<EditText>(R.id.email_redeem_paypal).setText("ana.pay@example.com")
                it.findViewById<EditText>(R.id.confirm_email_redeem_paypal).setText("ana.pay@example.com")
            })
}
