// Stand-in for the Singular ad-attribution SDK (com.singular.sdk), which no registry serves: it keeps
// the configuration it was started with and the events the app reports, in memory, and sends nothing.
// Only the members the app calls.
package com.singular.sdk

import android.content.Context

object Singular {

    var config: SingularConfig? = null
        private set

    /** The names of the events reported since init, oldest first; the SDK drops events sent before init. */
    val events = mutableListOf<String>()

    @JvmStatic
    fun init(context: Context, config: SingularConfig): Boolean {
        this.config = config
        return true
    }

    @JvmStatic
    fun event(name: String): Boolean {
        if (config == null) return false
        events.add(name)
        return true
    }
}
