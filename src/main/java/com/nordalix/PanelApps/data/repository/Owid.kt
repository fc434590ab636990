package com.nordalix.PanelApps.data.repository

/**
 * Data holder with a single mutable Float field, cpi.
 */
data class Owid(
    var cpi : Float
)
