/*
 * Shows the input form for whichever payment method the state currently holds, and sends every
 * edit from that form back through one callback that replaces the whole PaymentMethodState.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details.components

import androidx.compose.runtime.Composable
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.PaymentMethodState
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.paymentfields.GiftCardFields
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.paymentfields.PaypalFields
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.paymentfields.TremendousFields
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.components.paymentfields.WesternUnionFields

@Composable
fun DetailsInputFields(
    paymentMethodState: () -> PaymentMethodState,
    onPaymentMethodStateChanged: (PaymentMethodState) -> Unit,
) {
    // The provider is read once here; binding the result to value lets each branch use the
    // narrowed subtype inside its own state lambda.
    when (val value = paymentMethodState.invoke()) {
        is PaymentMethodState.Paypal -> {
            PaypalFields(state = { value }, onStateChange = onPaymentMethodStateChanged)
        }

        is PaymentMethodState.Tremendous -> {
            TremendousFields(state = { value }, onStateChange = onPaymentMethodStateChanged)
        }

        is PaymentMethodState.GiftCard -> {
            GiftCardFields(state = { value }, onStateChange = onPaymentMethodStateChanged)
        }

        is PaymentMethodState.WesternUnion -> {
            WesternUnionFields(state = { value }, onStateChange = onPaymentMethodStateChanged)
        }

        // Undetermined draws no fields, so nothing can be edited until a concrete method is
        // chosen.
        PaymentMethodState.Undetermined -> {}
    }
}
