/*
 * Holds nullable city and state ids, city and state text, and streetOne, which Gson serializes
 * under the JSON key street1.
 */
package com.nordalix.PanelApps.data.model

import com.google.gson.annotations.SerializedName

class LatinAmerican {
    var cityId: Int? = null
    var stateId: Int? = null
    @SerializedName("street1")
    var streetOne: String? = null
    var cityText: String = ""
    var stateText: String = ""
}
