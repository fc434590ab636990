/*
 * Describes a file path and content type, flagged as an attachment by default.
 */
package com.nordalix.PanelApps.data.model

class PreSigned {
    var filePath: String = ""
    var contentType: String = ""
    var isAttachment: Boolean = true
}
