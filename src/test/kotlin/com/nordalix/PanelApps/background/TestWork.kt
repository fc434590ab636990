package com.nordalix.PanelApps.background

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf

/**
 * The real WorkManager, fresh for each test (an in-memory database; its bookkeeping runs at once,
 * the workers on their own threads), as work-testing's init helper sets it up.
 */
object TestWork {
    fun init(context: Context) {
        // Robolectric leaves applicationInfo.processName unset, so WorkManager would take this for a
        // secondary process and its greedy scheduler would never start the work: name the default one.
        val config = Configuration.Builder().setTaskExecutor(SynchronousExecutor())
            .setDefaultProcessName(context.packageName).build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    fun reset() = WorkManagerImpl.setDelegate(null)

    /** Enqueues the request and waits until it has finished. */
    fun run(context: Context, request: WorkRequest): WorkInfo {
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = workManager.getWorkInfoById(request.id).get()
            if (info != null && info.state.isFinished) return info
            check(System.currentTimeMillis() < deadline) { "work did not finish: $info" }
            Thread.sleep(20)
        }
    }
}
