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

    fun getNullable(): UserPanel? = dao.getAll().firstOrNull()

    fun save(userPanel: UserPanel) {
        dao.deleteAll()
        dao.insert(userPanel)
    }

    fun deleteAll(): Int = dao.deleteAll()
}
