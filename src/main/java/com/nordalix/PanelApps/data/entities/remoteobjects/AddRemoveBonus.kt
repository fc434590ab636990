/*
 * Gson-mapped object whose only field is the panelist id, defaulting when omitted.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

data class AddRemoveBonus (
        @SerializedName("panelistId")
        var panelistId: String = ""
)
