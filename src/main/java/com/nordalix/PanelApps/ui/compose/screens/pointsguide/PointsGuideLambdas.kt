package com.nordalix.PanelApps.ui.compose.screens.pointsguide

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

/**
 * Fixed sample data for Content. All four options use "$", value 100 and threshold "2000", and
 * only the Paypal entry lists stores. Content also gets a newly created Navigator.
 */
val pointsGuideLambda : @Composable () -> Unit = { Content(
    listOf(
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
    ),
    Navigator()
) }
