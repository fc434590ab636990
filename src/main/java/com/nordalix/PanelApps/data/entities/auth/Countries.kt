/*
 * Gson response holding a locale, a message and the Country list, which is empty when absent.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

class Countries {

    @SerializedName("locale")
    var locale: String = ""

    @SerializedName("countries")
    var countries: List<Country> = emptyList()

    @SerializedName("message")
    var message: String = ""

}
