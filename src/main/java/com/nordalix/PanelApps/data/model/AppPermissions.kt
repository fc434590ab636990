/*
 * Holds one true/false flag per permission for the panelist given by panelistId, each flag false
 * by default.
 */
package com.nordalix.PanelApps.data.model

class AppPermissions {
    var adTrack: Boolean = false
    var camera: Boolean = false
    var location: Boolean = false
    var microphone: Boolean = false
    var notification: Boolean = false
    var panelistId: Int = 0
    var storage: Boolean = false

}
