/*
 * Room converter pair that turns a list of Redemptions into Gson JSON text for storage and parses
 * it back, using a TypeToken that carries the element type.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.model.Redemptions

class RedemptionsConverter {

    @TypeConverter
    fun fromString(value: String): List<Redemptions> {
        val type = object : TypeToken<List<Redemptions>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun fromModel(value: List<Redemptions>): String {
        return Gson().toJson(value)
    }

}
