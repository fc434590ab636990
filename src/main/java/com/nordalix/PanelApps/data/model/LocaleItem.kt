/*
 * Latitude and longitude doubles, both zero by default, plus a nullable time string.
 */
package com.nordalix.PanelApps.data.model

class LocaleItem() {
    var lati: Double = 0.0
    var longi: Double = 0.0
    var time: String? = null
}
