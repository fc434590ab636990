package com.nordalix.PanelApps.redemption

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.utils.PaymentType
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PreferredMethodTest : RedemptionUiTest() {

    @Test
    fun tappingAnOptionStoresItsTypeAndOpensDetailsThenBack() {
        setPoints("ana@example.com", 2500)
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            toDetails("Gift card MXN50")
            assertEquals(PaymentType.GiftCard, AppApplication.di.redemptionRepo().paymentType)
            assertTrue(shows(string(R.string.giftCard_title)))
            // Back: the first clickable of Details is its back button
            compose.onAllNodes(hasClickAction())[0].performClick()
            waitFor(string(R.string.dialog_choose_options))
        }
    }

    @Test
    fun anOptionUnderItsThresholdIgnoresTaps() {
        // Western Union asks 3000 points
        setPoints("ana@example.com", 2500)
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            click(string(R.string.redeem))
            click("WesternUnion MXN300")
            compose.mainClock.advanceTimeBy(1_000)
            compose.waitForIdle()
            assertFalse(shows(string(R.string.redemption_info)))
            assertTrue(shows(string(R.string.dialog_choose_options)))
            assertEquals(PaymentType.Undetermined, AppApplication.di.redemptionRepo().paymentType)
        }
    }
}
