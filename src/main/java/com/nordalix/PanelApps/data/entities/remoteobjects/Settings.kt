/*
 * Gson-mapped object holding a single panelist id that must be supplied.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

data class Settings
(@SerializedName("panelistId")
var panelistId: String)
