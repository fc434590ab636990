/*
 * Pairs a panelistId with an integer amount, with no default values.
 */
package com.nordalix.PanelApps.data.model

data class IncentiveRegister(var panelistId: String, var amount: Int)
