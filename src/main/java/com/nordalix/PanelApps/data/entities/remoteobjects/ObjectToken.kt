/*
 * Gson-mapped pair of a token and a panelist id, both optional at construction.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

data class ObjectToken(@SerializedName("token")
                      var token: String = "",
                      @SerializedName("panelistId")
                      var panelistId: String="")
