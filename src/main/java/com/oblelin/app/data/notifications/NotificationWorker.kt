/*
 * Runs every 15 minutes under the name notification_keepalive and calls
 * OblelinNotificationService.start only when the service's static flag says it is not running.
 */
package com.oblelin.app.data.notifications

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Periodic work that starts OblelinNotificationService again when it is not running.
 */
@HiltWorker
class NotificationWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The flag lives in process memory, so after the process is recreated it reads false until
        // the service's onCreate runs.
        if (!OblelinNotificationService.isRunning) OblelinNotificationService.start(applicationContext)
        return Result.success()
    }
}
