/*
 * Provides the app's one Room database, which stores UserPanel rows and turns their nested object
 * and list fields into JSON text through the registered converters; callers go through getInstance
 * and then userDAO.
 */
package com.nordalix.PanelApps.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.nordalix.PanelApps.data.entities.user.UserPanel

@Database(entities = [UserPanel::class], version = 1)
@TypeConverters(
    UserConverter::class,
    PanelistConverter::class,
    RedemptionProvidersConverter::class,
    SurveysConverter::class,
    RedemptionsConverter::class)
abstract class DataBase : RoomDatabase() {

    abstract fun userDAO(): UserPanelDAO

    companion object {
        @Volatile
        private var instance: DataBase? = null

        fun getInstance(context: Context): DataBase {
            if (instance == null) {
                synchronized(DataBase::class) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each building a database.
                    if (instance == null) instance = Room.databaseBuilder(
                        context,
                        DataBase::class.java,
                        "QueOpinasDB"
                    ).allowMainThreadQueries().build()
                }
            }
            return instance!!
        }
    }

}
