/*
 * Holds email and password strings, with isMobile defaulting to true.
 */
package com.nordalix.PanelApps.data.model

class Login {
    var email: String = ""
    var password: String = ""
    var isMobile: Boolean = true
}
