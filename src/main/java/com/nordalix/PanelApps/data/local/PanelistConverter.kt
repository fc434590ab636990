/*
 * Room type converter that stores a Panelist as Gson JSON text in one column and rebuilds it on
 * read, so the two methods must stay inverses of each other.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.user.Panelist

class PanelistConverter {

    @TypeConverter
    fun fromString(value: String): Panelist {
        val type = object : TypeToken<Panelist>() {}.type
        return Gson().fromJson<Panelist>(value, type)
    }

    @TypeConverter
    fun fromModel(value: Panelist): String {
        return Gson().toJson(value)
    }

}
