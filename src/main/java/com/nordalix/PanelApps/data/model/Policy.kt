/*
 * Mutable text record of content, type, title and country, all defaulting empty.
 */
package com.nordalix.PanelApps.data.model

class Policy {
    var content: String = ""
    var type: String = ""
    var title: String = ""
    var country: String = ""
}
