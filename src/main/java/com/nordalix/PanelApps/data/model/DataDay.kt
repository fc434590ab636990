/*
 * Wraps one DataDetails under panelist, which starts as an empty DataDetails.
 */
package com.nordalix.PanelApps.data.model

data class DataDay(
    var panelist: DataDetails = DataDetails()
)
