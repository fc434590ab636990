/*
 * Room entity keyed by id that stores a panelist together with its access and refresh tokens.
 */
package com.nordalix.PanelApps.data.entities.user

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UserPanel {
    @PrimaryKey
    var id: Int = 0
    var panelist: Panelist = Panelist()
    var accessToken: String = ""
    var refreshToken: String = ""
}
