/*
 * Supplies a composable lambda that shows PointsGuideRedemptionOptions with four fixed options,
 * Paypal, Tremendous, GiftCard and WesternUnion, instead of data loaded from the repository.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

/**
 * The list is passed as a lambda, so a new list is built each time the component calls it; the
 * plain Modifier adds no styling.
 */
val pointsGuideRedemptionOptionsLambda : @Composable () -> Unit = { PointsGuideRedemptionOptions(  { listOf(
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
) }
, Modifier) }
