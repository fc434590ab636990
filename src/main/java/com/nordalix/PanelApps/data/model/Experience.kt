/*
 * Records an integer amount with a panelist id, a reason and an entity id.
 */
package com.nordalix.PanelApps.data.model

class Experience {
    var amount = 0
    var panelistId: String = ""
    var reason: String = ""
    var entityId: String = ""

}
