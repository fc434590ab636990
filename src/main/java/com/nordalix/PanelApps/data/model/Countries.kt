/*
 * Wraps a locale, a message and a list of Country entries.
 */
package com.nordalix.PanelApps.data.model

class Countries {
    var locale: String = ""
    var countries: List<Country> = listOf()
    var message: String = ""

}
