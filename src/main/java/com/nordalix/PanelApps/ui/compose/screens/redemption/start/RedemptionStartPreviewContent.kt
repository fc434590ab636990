package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

// Sample content shown in the redemption start screen preview
@Composable
internal fun RedemptionStartPreviewContent(
    navigator: Navigator
) {
    // Fixed sample state for the preview: four payment types, with stores given only for the gift
    // card, and seven survey logs so the list shows several rows. Threshold and points earned are
    // strings here, as the view model builds them. The cast throws if the preview is given any
    // Navigator that is not an AppNavigator.
    Content(
        state = RedemptionStartState(
            pointsProgress = 1000,
            redemptionOptions = listOf(
                RedemptionOptionState(
                    type = PaymentType.GiftCard,
                    currency = "$",
                    price = 100,
                    threshold = "2000",
                    stores = listOf(
                        "Centauro",
                        "IFood",
                        "Netflix",
                        "Netshoes",
                        "Shoptime",
                        "Spotify",
                        "Uber",
                        "Zattini"
                    )
                ),
                RedemptionOptionState(
                    type = PaymentType.Tremendous,
                    currency = "$",
                    price = 100,
                    threshold = "2000"
                ),
                RedemptionOptionState(
                    type = PaymentType.Paypal,
                    currency = "$",
                    price = 100,
                    threshold = "2000"
                ),
                RedemptionOptionState(
                    type = PaymentType.WesternUnion,
                    currency = "$",
                    price = 100,
                    threshold = "2000"
                )
            ),
            surveyLogs = listOf(
                SurveyLog(
                    surveyId = "OWS91866 - -",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                ),
                SurveyLog(
                    surveyId = "OWS63337 - T95836",
                    completedAt = "20/06/2023",
                    pointsEarned = "25"
                )
            )
        ),
        navigator = navigator as AppNavigator
    )
}
