package com.nordalix.PanelApps.data.libs

/** The classic screens' name for the location tracking service. */
typealias LocationTrack = com.nordalix.PanelApps.services.LocationTrackingService
