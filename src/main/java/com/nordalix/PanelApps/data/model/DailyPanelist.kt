/*
 * Outer layer of the nesting DailyPanelist, then DailyData, then DailyTasks.
 */
package com.nordalix.PanelApps.data.model

class DailyPanelist {
    var panelist: DailyData = DailyData()
}
