/*
 * Holds a list of DailyTasks that starts empty.
 */
package com.nordalix.PanelApps.data.model

class DailyData {
    var dailies: List<DailyTasks> = listOf()
}
