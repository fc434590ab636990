/*
 * Stores id, idDaily, longitude and latitude as strings, each empty by default.
 */
package com.nordalix.PanelApps.data.model

class Location {
    var id: String = ""
    var idDaily: String = ""
    var longitude: String = ""
    var latitude: String = ""
}
