/*
 * Holds one panelist's permission flags as Gson reads and writes them; every flag starts false and
 * the id 0, so these values stay when a key is missing.
 */
package com.nordalix.PanelApps.data.entities.permission

import com.google.gson.annotations.SerializedName

class AppPermissions {
	@SerializedName("panelistId")  var panelistId = 0
	@SerializedName("storage") var storage = false
	@SerializedName("camera") var camera = false
	@SerializedName("microphone") var microphone = false
	@SerializedName("location") var location = false
	/**
	 * The JSON keys are snake_case, so these names must match the payload exactly.
	 */
	@SerializedName("background_location") var backgroundLocation = false
	@SerializedName("app_usage") var appUsage = false
	@SerializedName("adTrack") var adTrack = false
	@SerializedName("notification") var notification = false
}
