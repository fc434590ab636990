/*
 * Room type converter that stores a list of RedemptionProvider as a JSON array string and parses
 * it back with Gson.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.redemption.RedemptionProvider

class RedemptionProvidersConverter {

    @TypeConverter
    fun fromString(value: String): List<RedemptionProvider> {
        // The TypeToken keeps the element type, so Gson builds RedemptionProvider objects instead
        // of generic maps.
        val type = object : TypeToken<List<RedemptionProvider>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun fromModel(value: List<RedemptionProvider>): String {
        return Gson().toJson(value)
    }

}
