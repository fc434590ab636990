/*
 * Holds US profile fields as integer codes and strings; Gson reads the JSON key street1 into
 * streetOne.
 */
package com.nordalix.PanelApps.data.model

import com.google.gson.annotations.SerializedName

class American {
    var culturalId = 0
    var languageHome = 0
    var mediaHabits = 0
    var stateId = 0
    var yearsUsa = 0
    var zipcode = 0

    @SerializedName("street1")
    var streetOne: String = ""
    var cityText: String = ""
}
