/*
 * Holds a first name, a last name and a tangoEmail, each empty by default.
 */
package com.nordalix.PanelApps.data.model

class Tango {
    var firstName: String = ""

    var lastName: String = ""

    var tangoEmail: String = ""
}
