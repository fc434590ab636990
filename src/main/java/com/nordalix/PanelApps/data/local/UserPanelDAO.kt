/*
 * Room data access for the UserPanel table, used to read, replace and clear the stored panel user.
 */
package com.nordalix.PanelApps.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.nordalix.PanelApps.data.entities.user.UserPanel

@Dao
interface UserPanelDAO {

    @Query("SELECT * FROM UserPanel")
    fun getAll(): List<UserPanel>

    /**
     * Runs the same query as getAll, but Room maps only the first returned row.
     */
    @Query("SELECT * FROM UserPanel")
    fun get(): UserPanel

    @Query("DELETE FROM UserPanel")
    fun deleteAll(): Int

    /**
     * REPLACE overwrites a row with the same primary key, and the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userPanel: UserPanel): Long

    @Delete
    fun delete(userPanel: UserPanel): Int

}
