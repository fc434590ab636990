/*
 * Gson-mapped object pairing an integer amount with a panelist, a reason and an entity id; every
 * field has a default.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

class Experience {
    @SerializedName("amount")
    var amount: Int = 0

    @SerializedName("panelistId")
    var panelistId: String = ""

    @SerializedName("reason")
    var reason: String = ""

    @SerializedName("entityId")
    var entityId: String = ""
}
