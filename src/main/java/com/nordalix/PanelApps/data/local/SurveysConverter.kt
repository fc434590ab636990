/*
 * Serializes a list of Surveys to JSON for Room and back; the TypeToken on the read side lets Gson
 * create Surveys elements rather than untyped maps.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.model.Surveys

class SurveysConverter {

    @TypeConverter
    fun fromString(value: String): List<Surveys> {
        val type = object : TypeToken<List<Surveys>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun fromModel(value: List<Surveys>): String {
        return Gson().toJson(value)
    }

}
