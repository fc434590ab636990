package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

/**
 * A city of a state; oldCityId is the id sign-up sends.
 */
class City {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String = ""

    @SerializedName("oldCityId")
    var oldCityId: Int? = null
}
