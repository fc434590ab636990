package com.nordalix.PanelApps.app

import androidx.work.Configuration
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.QueOpinas.app.PanelAppApplication

/**
 * The app's Application. It extends the older QueOpinas Application, so
 * PanelAppApplication.getInstance() and its services keep working, and adds the container that
 * builds the repositories and the one SecurityPreferences store. WorkManager is configured by it,
 * so WorkManager.getInstance() starts WorkManager on first use wherever the startup provider has not.
 */
class AppApplication : PanelAppApplication(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        securityPreferences = SecurityPreferences(this)
        di = AppDIContainer(this)
        UserEventMapper.application = this
    }

    companion object {
        lateinit var instance: AppApplication
            private set

        lateinit var di: AppDIContainer
            private set

        lateinit var securityPreferences: SecurityPreferences
            private set

        /**
         * The same store as securityPreferences.
         */
        val sp: SecurityPreferences
            get() = securityPreferences
    }
}
