package com.nordalix.PanelApps.utils.extensions.activity

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/** App usage access is granted in the system settings and read through AppOps. */
fun Context.isUsageStatsPermissionGranted(): Boolean {
    val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName)
    return mode == AppOpsManager.MODE_ALLOWED
}
