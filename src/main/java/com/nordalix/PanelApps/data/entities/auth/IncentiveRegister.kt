/*
 * Gson payload pairing a panelist id with an integer incentive amount.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

data class IncentiveRegister(

    @SerializedName("panelistId")
    var panelistId: String,

    @SerializedName("amount")
    var amount: Int

)
