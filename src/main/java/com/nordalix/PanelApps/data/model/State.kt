/*
 * Holds a state's optional id, its name and its cities, all empty by default.
 */
package com.nordalix.PanelApps.data.model

class State {

    var id: Int? = null

    var name: String = ""

    var cities: List<City> = listOf()
}
