/*
 * Nullable app, date, id and os strings, plus a mutable list of LocaleItem entries.
 */
package com.nordalix.PanelApps.data.model

class Locales{
    var app: String? = null
    var date: String? = null
    var id: String? = null
    var os: String? = null
    var location: ArrayList<LocaleItem> = ArrayList()
}
