/*
 * One country with its id, code, locale and name, plus its State list, which is empty when the
 * JSON omits it.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

class Country {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("code")
    var code: String = ""

    @SerializedName("locale")
    var locale: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("states")
    var states: List<State> = emptyList()

}
