/*
 * Holds a composable lambda that draws Content with a hard-coded list of redemption options and a
 * new Navigator, so it needs no repository or view model.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

/**
 * All four options share "$", a reward of 100 and threshold "2000"; only Paypal sets storesList,
 * so the others take the constructor default for it. Navigator() is built again each time the
 * lambda runs.
 */
val pointsGuideLambda : @Composable () -> Unit = { Content(
    listOf(
        RedemptionOptionState(
            redemptionType = PaymentType.Paypal,
            currencySymbol = "$",
            rewardAmount = 100,
            threshold = "2000",
            storesList = listOf("Centauro", "IFood", "Netflix", "Netshoes", "Shoptime", "Spotify", "Uber", "Zattini")
        ),
        RedemptionOptionState(
            redemptionType = PaymentType.Tremendous,
            currencySymbol = "$",
            rewardAmount = 100,
            threshold = "2000"
        ),
        RedemptionOptionState(
            redemptionType = PaymentType.GiftCard,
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
    Navigator()
) }
