/*
 * Wraps a single call to AlarmSchedulerUseCase.scheduleNextAlarm in a one-time WorkManager job. It
 * logs the returned time, or "ninguna" when the call returns null.
 */
package com.oblelin.app.data.alarms

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Sets the next alarm again; the scheduler emits AlarmScheduled or AlarmCancelled on the bus.
 */
@HiltWorker
class SystemAlarmWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val alarmScheduler: AlarmSchedulerUseCase,
    private val debugLog: DebugLog,
    private val eventBus: EventBus
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // The result only goes to the log; the work reports success whether or not an alarm was
        // set.
        val next = alarmScheduler.scheduleNextAlarm()
        debugLog.add("WORKER: próxima alarma ${next ?: "ninguna"}")
        return Result.success()
    }

    companion object {
        /** Has the next alarm set again, replacing a run still waiting. */
        fun enqueue(context: Context) {
            // The fixed name "system_alarm" is what REPLACE keys on, so a run that is already
            // executing under that name is cancelled too.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "system_alarm",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(SystemAlarmWorker::class.java).build()
            )
        }
    }
}
