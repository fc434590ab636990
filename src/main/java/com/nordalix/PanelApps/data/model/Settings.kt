/*
 * Data class wrapping one panelist id, giving value equality and copy.
 */
package com.nordalix.PanelApps.data.model

data class Settings (
    var panelistId: String
)
