/*
 * Gson-mapped object with a single required float field named cpi.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

data class Owid (
        @SerializedName("cpi")
        var cpi: Float
)
