/*
 * A survey listing entry whose numeric fields default to zero and whose text fields default to
 * empty.
 */
package com.nordalix.PanelApps.data.model

import com.google.gson.annotations.SerializedName

class Surveys {
    var id: Int = 0

    /**
     * Gson fills this field from the JSON key mobile_friendly.
     */
    @SerializedName("mobile_friendly")
    var mobileFriendly: Int = 0

    var title: String = ""

    var incentives: String = ""

    var lois: String = ""

    var url: String = ""

    var viewed: String = ""
}
