/*
 * Maps a numeric redemptionType code to a display label and a lowercase-initial key, and flags
 * codes 4 and 5 as gift cards.
 */
package com.nordalix.PanelApps.data.entities.redemption

class RedemptionProvider {
  var redemptionType: Int = 0
  var threshold: Int = 0
  var value: Int = 0
  var currency: String = ""
  var stores: List<String> = listOf()
  val name: String
    get() = when (redemptionType) {
      1 -> "PayPal"
      2 -> "WesternUnion"
      3 -> "Check"
      4 -> "Americanas"
      else -> ""
    }

  val serverName: String
    get() = when (redemptionType) {
        1 -> "paypal"
        2 -> "westernUnion"
        3 -> "check"
        4 -> "americanas"
        else -> ""
    }
    val isGiftCard: Boolean
      get() = redemptionType ==4 || redemptionType == 5
}
