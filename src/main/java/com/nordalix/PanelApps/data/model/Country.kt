/*
 * One country with its id, code, locale, name and State list.
 */
package com.nordalix.PanelApps.data.model

class Country {
    var id: Int = 0
    var code: String = ""
    var locale: String = ""
    var name: String = ""
    var states: List<State> = listOf()
}
