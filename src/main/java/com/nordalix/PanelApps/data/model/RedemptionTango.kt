/*
 * Redemption payload whose non-null Tango detail starts as a fresh instance.
 */
package com.nordalix.PanelApps.data.model

class RedemptionTango{
    var amount: Int = 0
    var paymentType: String = ""
    var tango: Tango = Tango()
}
