package com.nordalix.PanelApps

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.server.PanelStubServer

/**
 * Tests run the app against a fresh stub panel server (stubs/server) on loopback, reached through the
 * base-URL setting, with a database of their own.
 */
abstract class PanelTest {
    lateinit var server: PanelStubServer

    @Before
    fun startServer() {
        server = PanelStubServer()
        System.setProperty(BaseUrl.PROPERTY, server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        // The database instance is kept for the process; each test has a data folder of its own.
        DataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (the app's coroutines and the server's answers resume there). */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(20)
        }
    }

    fun string(id: Int, vararg args: Any): String =
        ApplicationProvider.getApplicationContext<android.content.Context>().getString(id, *args)
}
