package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

/**
 * id stays null until assigned; cities starts as an empty list.
 */
class State {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String = ""

    @SerializedName("cities")
    var cities: List<City> = emptyList()
}
