/*
 * Holds an admin address, a subject and content for one message.
 */
package com.nordalix.PanelApps.data.model

class Email {
    var adminEmail: String = ""
    var subject: String = ""
    var content: String = ""
}
