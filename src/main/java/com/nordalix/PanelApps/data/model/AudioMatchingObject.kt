/*
 * Pairs an integer panelist id with a string audio id.
 */
package com.nordalix.PanelApps.data.model

class AudioMatchingObject {
    var panelist_id: Int = 0;
    var audio_id: String = ""
}
