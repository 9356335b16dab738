/*
 * Runs one task reminder as WorkManager work: it reads the task id from the input data under the
 * alarm receiver's key, logs it and hands it to the reminder engine.
 */
package com.oblelin.app.data.notifications

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.usecases.ReminderEngine
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Asks the engine to send the reminder of the task its alarm named.
 */
@HiltWorker
class ProcessReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val reminderEngine: ReminderEngine,
    private val debugLog: DebugLog
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Without a task id the work fails at once, before anything is logged or the engine is
        // called.
        val taskId = inputData.getString(NotificationAlarmReceiver.EXTRA_TASK_ID) ?: return Result.failure()
        debugLog.add("WORKER: procesando recordatorio de $taskId")
        reminderEngine.processReminder(taskId)
        return Result.success()
    }
}
