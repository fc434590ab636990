package com.nordalix.PanelApps.data.model

/**
 * A city of a state, as the geo service lists it; oldCityId is the id sign-up sends.
 */
class City {
    var id: Int? = null
    var name: String = ""
    var oldCityId: Int? = null
}
