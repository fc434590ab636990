package com.nordalix.PanelApps.data.model

/**
 * Definition of the token
 * @property token String token
 * @property panelistId String
 */
data class ObjectToken (
    var token: String = "",
    var panelistId: String = "")
