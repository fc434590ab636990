package com.nordalix.PanelApps.utils.extensions

import android.content.Context
import android.os.Build
import com.nordalix.PanelApps.app.AppApplication

/** Audio recognition runs in the monitor: it is turned off there (the monitor exists from API 29). */
fun Context.stopAudioRecognition() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        AppApplication.di.monitor()?.updateMonitorState(false)
    }
}
