/*
 * A survey log entry whose getters reshape the stored name and completion date on every read,
 * while points is returned as stored.
 */
package com.nordalix.PanelApps.data.model

class SurveyLogs {
    /**
     * A read keeps the text before the first hyphen and drops every "OWS", so "OWS12-abc" reads as
     * "12".
     */
    var name: String = ""
        get() = field.split("-")[0].replace("OWS", "")

    // Reorders a "year-month-day" date into "day/month/year"
    var completedOn: String = ""
        get() {
            return field.split("-").let {
                if (it.size > 2) {
                    "${it[2]}/${it[1]}/${it[0]}"
                } else {
                    // With one or two parts, only the text before the first hyphen is returned.
                    it[0]
                }
            }
        }

    var points: String = ""
}
