/*
 * Gson-mapped US address and background fields. Ids default to 0 and text to an empty string when
 * the JSON omits them.
 */
package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName

class American {

    @SerializedName("cityText")
    var cityText: String = ""

    @SerializedName("culturalId")
    var culturalId: Int = 0

    @SerializedName("languageHome")
    var languageHome: Int = 0

    @SerializedName("mediaHabits")
    var mediaHabits: Int = 0

    @SerializedName("stateId")
    var stateId: Int = 0

    /**
     * The JSON key street1 maps to the Kotlin name streetOne.
     */
    @SerializedName("street1")
    var streetOne: String = ""

    @SerializedName("yearsUsa")
    var yearsUsa: Int = 0

    @SerializedName("zipcode")
    var zipcode: Int = 0

}
