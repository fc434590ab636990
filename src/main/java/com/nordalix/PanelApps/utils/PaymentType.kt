package com.nordalix.PanelApps.utils

/**
 * The ways points can be redeemed; code is the redemptionType the server gives each provider.
 */
enum class PaymentType(val code: Int) {
    Undetermined(0),
    Paypal(1),
    WesternUnion(2),
    GiftCard(5),
    Tremendous(6)
}
