/*
 * Gson recruitment data: adset and hadCCode stay null unless set, while recruitSource defaults to
 * 98 and subscribeLevel to 2.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

class Recruitment {

    @SerializedName("adset")
    var adset: String? = null

    @SerializedName("hadCCode")
    var hadCCode: Boolean? = null

    @SerializedName("recruitSource")
    var recruitSource: Int = 98

    @SerializedName("subscribeLevel")
    var subscribeLevel: Int = 2

}
