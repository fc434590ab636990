/*
 * Holds one validation result, read through success() and failure() after construction.
 */
package com.nordalix.PanelApps.data.listener

class ValidationListener(str: String = "") {

    private var mStatus = true
    private var mMessage = ""

    init {
        // Any non-empty message marks the result as failed and keeps that message; the default
        // empty string leaves it successful.
        if(str != "") {
            this.mStatus = false
            this.mMessage = str
        }
    }

    fun success(): Boolean {
        return this.mStatus
    }

    fun failure(): String {
        return this.mMessage
    }
}
