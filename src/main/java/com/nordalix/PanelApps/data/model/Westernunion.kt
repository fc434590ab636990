/*
 * Holds a first and last name, both defaulting to empty strings.
 */
package com.nordalix.PanelApps.data.model

class Westernunion{
    var firstName: String = ""
    var lastName: String = ""
}
