package com.nordalix.PanelApps.data.entities.redemption

import com.google.gson.annotations.SerializedName
import com.nordalix.PanelApps.data.model.Paypal
import com.nordalix.PanelApps.data.model.Tango
import com.nordalix.PanelApps.data.model.Westernunion

/**
 * Body of POST panelist/redemption: the points to redeem, the payment type and the details of
 * that type (the others stay null and are left out).
 */
data class RedemptionSend(
    val amount: Int,
    @SerializedName("paymentType") val type: String,
    val paypal: Paypal?,
    @SerializedName("westernUnion") val wu: Westernunion?,
    val tango: Tango?,
    val tremendous: Tremendous?,
)

class Tremendous {
    var email: String = ""
    var firstName: String = ""
    var lastName: String = ""
}
