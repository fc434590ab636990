/*
 * Six integer fields, one per rule name, each zero by default.
 */
package com.nordalix.PanelApps.data.model

class ExpRules {
        var complete: Int = 0
        var daily: Int = 0
        var notification: Int = 0
        var permission: Int = 0
        var screened: Int = 0
        var threshold: Int = 0

    }
