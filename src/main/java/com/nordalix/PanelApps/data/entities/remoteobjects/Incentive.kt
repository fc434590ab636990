/*
 * Gson-mapped object for an integer amount tied to a panelist; panelist id and amount must be
 * given, while reason and the nullable projectId may be omitted.
 */
package com.nordalix.PanelApps.data.entities.remoteobjects

import com.google.gson.annotations.SerializedName

data class Incentive (@SerializedName("panelistId")
                      var panelistId: String,
                      @SerializedName("amount")
                      var amount: Int,
                      @SerializedName("reason")
                      var reason: String="",
                      @SerializedName("projectId")
                      var projectId: String?=null)
