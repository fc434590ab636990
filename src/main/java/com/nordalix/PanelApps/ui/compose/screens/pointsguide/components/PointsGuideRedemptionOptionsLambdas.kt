package com.nordalix.PanelApps.ui.compose.screens.pointsguide.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

/**
 * The same four sample options as pointsGuideLambda, written out again here. The options are
 * passed as a lambda that returns the list, together with a plain Modifier.
 */
val pointsGuideRedemptionOptionsLambda : @Composable () -> Unit = { PointsGuideRedemptionOptions(  { listOf(
    RedemptionOptionState(
        paymentType = PaymentType.Paypal,
        currency = "$",
        value = 100,
        threshold = "2000",
        stores = listOf("Centauro", "IFood", "Netflix", "Netshoes", "Shoptime", "Spotify", "Uber", "Zattini")
    ),
    RedemptionOptionState(
        paymentType = PaymentType.Tremendous,
        currency = "$",
        value = 100,
        threshold = "2000"
    ),
    RedemptionOptionState(
        paymentType = PaymentType.GiftCard,
        currency = "$",
        value = 100,
        threshold = "2000"
    ),
    RedemptionOptionState(
        paymentType = PaymentType.WesternUnion,
        currency = "$",
        value = 100,
        threshold = "2000"
    )
) }
, Modifier) }
