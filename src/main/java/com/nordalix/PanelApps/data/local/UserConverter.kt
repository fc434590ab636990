/*
 * Stores a User as Gson JSON text in a Room column and restores it on read, so fields added to
 * User are carried inside the same text column.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.user.User

class UserConverter {

    @TypeConverter
    fun fromString(value: String): User {
        val type = object : TypeToken<User>() {}.type
        return Gson().fromJson<User>(value, type)
    }

    @TypeConverter
    fun fromModel(value: User): String {
        return Gson().toJson(value)
    }

}
