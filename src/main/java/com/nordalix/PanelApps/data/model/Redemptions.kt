/*
 * Redemption record whose getters reformat the stored strings on each read.
 */
package com.nordalix.PanelApps.data.model

class Redemptions {

    /**
     * Keeps the text before the first hyphen with every "OWS" removed, so "OWS12-x" reads as "12".
     */
    var comment: String = ""
        get() = field.split("-").get(0).replace("OWS","")

    // Turns "yyyy-mm-dd" into "dd/mm/yyyy"
    var created: String = ""
        get() = field.split("-").let {
            if (it.size > 2)
                "${it[2]}/${it[1]}/${it[0]}"
            else
                it[0]
        }


    var credit: String = ""


}
