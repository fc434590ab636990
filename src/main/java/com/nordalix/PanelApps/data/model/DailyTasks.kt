/*
 * One daily task with an id, title, type and date, all strings.
 */
package com.nordalix.PanelApps.data.model

class DailyTasks {
        var id: String = ""
        var title: String = ""
        var type: String = ""
        var date: String = ""
}
