package com.nordalix.PanelApps.util.resstringprovider

/**
 * Resolves an integer error id to display text; null is permitted.
 */
interface ResStringProvider {

    fun getString(id: Int): String?
}
