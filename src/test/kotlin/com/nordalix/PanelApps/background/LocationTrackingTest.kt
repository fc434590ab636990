package com.nordalix.PanelApps.background

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.services.LocationTrackingService
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.extensions.activity.sendResidualLocationData
import com.nordalix.PanelApps.utils.extensions.activity.startLocationIfPermissionGranted
import com.nordalix.PanelApps.utils.extensions.stopLocationTracking
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location service follows the device while allowed, and what it stored reaches the server. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingTest : PanelTest() {

    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val locationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun initWorkManager() = TestWork.init(context)

    @After
    fun resetWorkManager() = TestWork.reset()

    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
    }

    @Test
    fun serviceStartsOnlyWithThePermission() {
        context.startLocationIfPermissionGranted()
        assertNull(shadowOf(context).nextStartedService)

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        context.startLocationIfPermissionGranted()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        context.stopLocationTracking()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(context).nextStoppedService.component!!.className)
    }

    @Test
    fun fixesAreStoredThenSentAndCleared() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val service = Robolectric.buildService(LocationTrackingService::class.java).create().startCommand(0, 1)
        shadowOf(locationManager).simulateLocation(fix(19.43, -99.13))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, LocationTrackingService.storedLocations(context).size)

        service.destroy() // as stopLocationTracking / onDestroy do: no more fixes are taken
        shadowOf(locationManager).simulateLocation(fix(20.0, -100.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, LocationTrackingService.storedLocations(context).size)

        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            scenario.onActivity { it.sendResidualLocationData() }
            waitFor { LocationTrackingService.storedLocations(context).isEmpty() }
        }
        val sent = server.events.map { it.asJsonObject }.filter { it["event_name"].asString == "geolocation" }
        assertEquals(1, sent.size)
        assertEquals(19.43, sent[0]["event_payload"].asJsonObject["latitude"].asDouble, 0.0)
        assertTrue(LocationTrackingService.storedLocations(context).isEmpty())
    }

    @Test
    fun fixesStayWhenTheServerIsDown() {
        LocationTrackingService.storeLocation(context, LocationTrackingService.LocationRecord(19.43, -99.13, 5f, 1L))
        runBlocking { AppApplication.di.loginRepo().login("ana@example.com", "Secret123") }
        server.stop()
        ActivityScenario.launch(MainComposeActivity::class.java).use { scenario ->
            scenario.onActivity { it.sendResidualLocationData() }
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        assertEquals(1, LocationTrackingService.storedLocations(context).size)
    }
}
