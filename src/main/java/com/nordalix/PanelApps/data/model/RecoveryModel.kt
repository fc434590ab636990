/*
 * Carries a single email address, defaulting to an empty string.
 */
package com.nordalix.PanelApps.data.model

class RecoveryModel {
    var email: String = ""
}
