package com.nordalix.PanelApps.utils

/**
 * The payment types under the names the CGS (Survey) variant gives them.
 */
object CgsRedemptionType {
    val AMAZON_GIFT_CARD = PaymentType.GiftCard
    val PAYPAL = PaymentType.Paypal
}
