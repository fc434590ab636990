package com.nordalix.PanelApps.data.model

/**
 * An avatar the panelist can pick: image is a drawable id, level the level that unlocks it.
 */
class Avatar {
    var id: Int = 0
    var image: Int = 0
    var level: Int = 0
    var name: String = ""
}
