package com.nordalix.PanelApps.redemption

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.nordalix.PanelApps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RedemptionStartTest : RedemptionUiTest() {

    private fun redeemButton() = compose.onNode(hasClickAction() and hasText(string(R.string.redeem)))

    @Test
    fun startShowsPointsOptionsAndLastSurveysAndWaitsForTheThreshold() {
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            assertTrue(shows("1200"))
            assertTrue(shows("PayPal MXN100"))
            assertTrue(shows("Gift card MXN50"))
            assertTrue(shows("Choose a gift card from Amazon or Liverpool."))
            assertTrue(shows(string(R.string.text_survey, "4001")))
            assertTrue(shows(string(R.string.text_points, "150")))
            assertTrue(shows("02/11/2024"))
            assertFalse(shows(string(R.string.see_more)))
            // 1200 points: Redeem waits for 2000
            redeemButton().assertIsNotEnabled()
        }
    }

    @Test
    fun seeMoreListsEveryCompletedSurvey() {
        addCompletedSurvey("ana@example.com", "OWS4002-a", "2024-11-03", "200")
        addCompletedSurvey("ana@example.com", "OWS4003-a", "2024-11", "300")
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            // The last two first; the oldest waits behind "see more"
            assertTrue(shows(string(R.string.text_survey, "4003")))
            assertTrue(shows(string(R.string.text_survey, "4002")))
            assertFalse(shows(string(R.string.text_survey, "4001")))
            // A date without its day is shown as its first part
            assertTrue(shows("2024"))
            click(string(R.string.see_more))
            waitFor(string(R.string.text_survey, "4001"))
            assertEquals(2, compose.onAllNodes(hasText(string(R.string.text_survey, "4003"))).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun redeemAtTheThresholdGoesToPreferredMethod() {
        setPoints("ana@example.com", 2000)
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            redeemButton().assertIsEnabled()
            click(string(R.string.redeem))
            waitFor(string(R.string.dialog_choose_options))
        }
    }

    @Test
    fun tappingASurveyInTheLogsKeepsThemOpen() {
        addCompletedSurvey("ana@example.com", "OWS4002-a", "2024-11-03", "200")
        addCompletedSurvey("ana@example.com", "OWS4003-a", "2024-11-04", "300")
        atRedeemTab("ana@example.com", "Secret123", "Ana") {
            click(string(R.string.see_more))
            waitFor(string(R.string.text_survey, "4001"))
            click(string(R.string.text_survey, "4001"))
            assertTrue(shows(string(R.string.text_survey, "4001")))
        }
    }
}
