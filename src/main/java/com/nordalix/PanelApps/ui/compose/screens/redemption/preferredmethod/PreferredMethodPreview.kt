package com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.RedemptionOptionState

// Sample content of the preferred method screen, used for previews
internal val preferredMethodPreviewContent: @Composable () -> Unit = {
    Content(
        PreferredMethodState(
            500,
            listOf(
                RedemptionOptionState(
                    PaymentType.GiftCard,
                    "$",
                    100,
                    "2000",
                    listOf("Centauro", "IFood", "Netflix", "Netshoes", "Shoptime", "Spotify", "Uber", "Zattini"),
                    true
                ),
                RedemptionOptionState(PaymentType.Tremendous, "$", 100, "2000"),
                RedemptionOptionState(PaymentType.Paypal, "$", 100, "2000"),
                RedemptionOptionState(PaymentType.WesternUnion, "$", 100, "2000")
            )
        ),
        {},
        Navigator()
    )
}
