/*
 * Gson-mapped object carrying an email and an isMobile flag that defaults to true.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

class Refresh {
    @SerializedName("email")
    var email: String = ""

    @SerializedName("isMobile")
    var isMobile: Boolean = true
}
