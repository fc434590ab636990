package com.nordalix.PanelApps.data.model

/**
 * Access and refresh tokens stay empty strings until assigned.
 */
class UserPanel {
    var id: Int = 0
    var panelist: Panelist = Panelist()
    var accessToken: String = ""
    var refreshToken: String = ""
}
