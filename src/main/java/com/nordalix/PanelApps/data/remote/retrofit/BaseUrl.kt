package com.nordalix.PanelApps.data.remote.retrofit

/**
 * The one setting for the servers' addresses: the system property "panel.baseUrl"
 * (e.g. http://127.0.0.1:8080/). Unset, every address stays the one the code names; set, each
 * address keeps its path and is sent to that server instead.
 */
object BaseUrl {

    const val PROPERTY = "panel.baseUrl"

    @JvmStatic
    fun of(address: String): String {
        val base = System.getProperty(PROPERTY)
        if (base.isNullOrBlank()) return address
        val path = address.substringAfter("://").substringAfter('/', "")
        return base.trimEnd('/') + "/" + path
    }
}
