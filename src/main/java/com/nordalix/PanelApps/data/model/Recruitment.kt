/*
 * Mutable record; adset and hadCCode stay null until set, while both integers are preset.
 */
package com.nordalix.PanelApps.data.model

class Recruitment {
    var adset: String? = null
    var recruitSource: Int = 98
    var subscribeLevel: Int = 2
    var hadCCode: Boolean? = null
}
