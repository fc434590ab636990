package com.nordalix.PanelApps.utils.extensions.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity

/**
 * Audio recognition runs in the monitor (from API 29): with the microphone permission granted the
 * monitor is told the permissions changed and is turned on; without it, it is turned off.
 */
fun MainComposeActivity.handleAudioRecognition() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
    val monitor = AppApplication.di.monitor() ?: return
    val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
    if (granted) monitor.permissionsUpdated()
    monitor.updateMonitorState(granted)
}
