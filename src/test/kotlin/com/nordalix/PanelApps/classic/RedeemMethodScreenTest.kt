package com.nordalix.PanelApps.classic

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.ui.view.RedeemMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The first screen of the redemption: one card per gift card and one for money, active from their threshold. */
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
}
