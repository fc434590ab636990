/*
 * Holds one mutable email address, empty until assigned after construction.
 */
package com.nordalix.PanelApps.data.model

class Paypal() {
    var paypalEmail: String = ""
}
