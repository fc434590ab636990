package com.nordalix.PanelApps.data.local.datasource

import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.local.UserPanelDAO

/**
 * The signed-in panelist kept in the database; there is at most one row.
 */
class UserLocalDataSource(private val dao: UserPanelDAO) {

    /**
     * Throws when nobody is signed in.
     */
    fun get(): UserPanel = getNullable() ?: throw NoSuchElementException("No stored user")

    fun getNullable(): UserPanel? = synchronized(lock) { dao.getAll().firstOrNull() }

    /** The row is replaced in one step for readers on other threads: none finds nobody signed in halfway. */
    fun save(userPanel: UserPanel) {
        synchronized(lock) {
            dao.deleteAll()
            dao.insert(userPanel)
        }
    }

    fun deleteAll(): Int = dao.deleteAll()

    private companion object {
        /** Every instance works on the one table. */
        val lock = Any()
    }
}
