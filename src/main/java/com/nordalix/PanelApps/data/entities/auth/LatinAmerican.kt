/*
 * Gson address fields for a Latin American profile. City and state each carry a nullable id and a
 * text field.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

class LatinAmerican {

    @SerializedName("cityId")
    var cityId: Int? = null

    @SerializedName("cityText")
    var cityText: String = ""

    @SerializedName("stateId")
    var stateId: Int? = null

    @SerializedName("stateText")
    var stateText: String = ""

    /**
     * The JSON key street1 maps to streetOne, which may be null.
     */
    @SerializedName("street1")
    var streetOne: String? = null

}
