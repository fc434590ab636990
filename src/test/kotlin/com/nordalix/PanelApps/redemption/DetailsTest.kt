package com.nordalix.PanelApps.redemption

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.nordalix.PanelApps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DetailsTest : RedemptionUiTest() {

    private val ana = "ana@example.com"

    private fun redeem() = click(string(R.string.redeem))

    /**
     * Opens the amount dialog from its button showing [amount], with the test clock stopped until the
     * next pick. Robolectric never draws a window, and a Compose dialog's content settles its layout
     * in the draw pass, so it would never idle: the dialog's window is drawn here by hand.
     */
    private fun openAmountDialog(amount: String) {
        compose.mainClock.autoAdvance = false
        compose.onAllNodesWithText(amount).onLast().performClick()
        compose.mainClock.advanceTimeBy(600)
        shadowOf(Looper.getMainLooper()).idle()
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun paypalRedemptionDeductsThePointsAndTheSuccessPopupLeadsHome() {
        setPoints(ana, 2500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("PayPal MXN100")
            // The policy toggle is QueDices' only
            assertFalse(shows(string(R.string.button_payment_policy), substring = true))
            // Starts at PayPal's threshold; the amount dialog offers the multiples of the lowest
            // threshold (500) up to the points
            assertTrue(shows("-1000 ${string(R.string.points).lowercase()}"))
            openAmountDialog("1000")
            listOf("500", "1500", "2000", "2500").forEach { assertTrue(it, shows(it)) }
            assertFalse(shows("3000"))
            compose.onAllNodesWithText("1500").onLast().performClick()
            compose.mainClock.advanceTimeBy(600)
            compose.mainClock.autoAdvance = true
            assertTrue(shows("-1500 ${string(R.string.points).lowercase()}"))
            type(string(R.string.edittext_email), "ana.pay@example.com")
            type(string(R.string.edittext_email_confirm), "ana.pay@example.com")
            redeem()
            waitFor(string(R.string.dialog_congratulation))
            assertEquals(1000, serverPoints(ana))
            assertEquals("1500", member(ana).redemptions.single()["credit"].asString)
            click("Ok")
            waitFor("Ana", substring = true)
            assertFalse(shows(string(R.string.redemption_info)))
        }
    }

    @Test
    fun paypalEmailsMustBeValidAndEqual() {
        setPoints(ana, 2500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("PayPal MXN100")
            redeem()
            waitFor(string(R.string.dialog_pt_type_valid_email))
            assertEquals(2, compose.onAllNodesWithText(string(R.string.dialog_pt_type_valid_email)).fetchSemanticsNodes().size)
            type(string(R.string.edittext_email), "ana.pay@example.com")
            type(string(R.string.edittext_email_confirm), "other@example.com")
            redeem()
            waitFor(string(R.string.email_different_error))
            assertEquals(2500, serverPoints(ana))
            assertTrue(member(ana).redemptions.isEmpty())
        }
    }

    @Test
    fun giftCardStartsWithTheMemberEmailAndNeedsBothNames() {
        setPoints(ana, 2500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("Gift card MXN50")
            assertTrue(shows(ana))
            redeem()
            waitFor(string(R.string.dialog_redeem_name_valid))
            assertTrue(shows(string(R.string.dialog_redeem_last_name_valid)))
            assertFalse(shows(string(R.string.dialog_valid_mail)))
            type(string(R.string.edittext_name), "Ana")
            type(string(R.string.edittext_secondname), "Lopez")
            redeem()
            waitFor(string(R.string.dialog_congratulation))
            // A gift card spends its threshold (500) unless another amount is picked
            assertEquals(2000, serverPoints(ana))
        }
    }

    @Test
    fun westernUnionNeedsValidNames() {
        setPoints(ana, 3500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("WesternUnion MXN300")
            type(string(R.string.edittext_name), "4na")
            redeem()
            waitFor(string(R.string.dialog_redeem_name_valid))
            assertTrue(shows(string(R.string.dialog_redeem_last_name_valid)))
            assertEquals(3500, serverPoints(ana))
        }
    }

    @Test
    fun tremendousSendsToTheMemberEmail() {
        setPoints("bob@example.com", 2500)
        atRedeemTab("bob@example.com", "Passw0rd", "Bob") {
            toDetails("Tremendous $20")
            // The member's email, not editable
            assertTrue(shows("bob@example.com"))
            redeem()
            waitFor(string(R.string.dialog_redeem_name_valid))
            assertTrue(shows(string(R.string.dialog_redeem_last_name_valid)))
            type(string(R.string.edittext_name), "Bob")
            type(string(R.string.edittext_secondname), "Smith")
            redeem()
            waitFor(string(R.string.dialog_congratulation))
            assertEquals(500, serverPoints("bob@example.com"))
        }
    }

    @Test
    fun aRefusedRedemptionShowsTheErrorAndKeepsThePoints() {
        setPoints(ana, 2500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("PayPal MXN100")
            // Points spent elsewhere meanwhile: the server refuses
            setPoints(ana, 600)
            type(string(R.string.edittext_email), "ana.pay@example.com")
            type(string(R.string.edittext_email_confirm), "ana.pay@example.com")
            redeem()
            waitFor(string(R.string.generic_error))
            assertFalse(shows(string(R.string.dialog_congratulation)))
            assertEquals(600, serverPoints(ana))
        }
    }

    @Test
    fun anExpiredSessionLogsOutToSplash() {
        setPoints(ana, 2500)
        atRedeemTab(ana, "Secret123", "Ana") {
            toDetails("PayPal MXN100")
            server.tokens.clear()
            type(string(R.string.edittext_email), "ana.pay@example.com")
            type(string(R.string.edittext_email_confirm), "ana.pay@example.com")
            redeem()
            waitFor(string(R.string.generic_error))
            // Confirming the error logs out
            click(string(R.string.button_ok))
            waitFor(string(R.string.button_already_have_account))
        }
    }
}
