/*
 * Carries an email and a mobile flag that defaults to true.
 */
package com.nordalix.PanelApps.data.model

class Refresh {
    var email: String = ""
    var isMobile: Boolean = true
}
