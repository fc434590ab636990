package com.nordalix.PanelApps.ui.compose.screens.redemption.start

import androidx.compose.runtime.Composable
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
    // strings here, as the view model builds them.
    Content(
        uiState = RedemptionStartState(
            pointsProgress = 1000,
            redemptionOptions = listOf(
                RedemptionOptionState(
                    redemptionType = PaymentType.GiftCard,
                    currencySymbol = "$",
                    rewardAmount = 100,
                    threshold = "2000",
                    storesList = listOf(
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
                    redemptionType = PaymentType.Tremendous,
                    currencySymbol = "$",
                    rewardAmount = 100,
                    threshold = "2000"
                ),
                RedemptionOptionState(
                    redemptionType = PaymentType.Paypal,
                    currencySymbol = "$",
                    rewardAmount = 100,
                    threshold = "2000"
                ),
                RedemptionOptionState(
                    redemptionType = PaymentType.WesternUnion,
                    currencySymbol = "$",
                    rewardAmount = 100,
                    threshold = "2000"
                )
            ),
            surveyLogs = listOf(
                SurveyLog(
                    name = "OWS91866 - -",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                ),
                SurveyLog(
                    name = "OWS63337 - T95836",
                    completedOn = "20/06/2023",
                    points = "25"
                )
            )
        ),
        navigator = navigator
    )
}
