/*
 * Redemption payload with amount, type and two optional payout detail objects, both starting null.
 */
package com.nordalix.PanelApps.data.model

class RedemptionPayPal{
    var amount: Int = 0
    var paymentType: String = ""
    var paypal: Paypal? = null
    var westernUnion: Westernunion? = null
}
