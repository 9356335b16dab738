/*
 * Runs from WorkManager every 15 minutes and also after a notification button press. It picks the
 * unfinished tasks whose reminder time has passed with no reminder sent since, and has the engine
 * process each one. Only after that does it recompute all reminders, so the new times start from
 * the processed state.
 */
package com.oblelin.app.data.alarms

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.repositories.TaskRepository
import com.oblelin.app.domain.usecases.ReminderEngine
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.LocalDateTime

/**
 * Sends the reminders whose time passed without being sent (an alarm lost while the app was
 * dead), then recomputes every reminder.
 */
@HiltWorker
class AlarmAuditWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val taskRepository: TaskRepository,
    private val reminderEngine: ReminderEngine,
    private val debugLog: DebugLog
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val now = LocalDateTime.now()
        val missed = taskRepository.getAllTasks().filter { task ->
            val due = task.nextReminderTime
            // Example: the reminder is due at 10:00 and it is now 10:05. A last reminder at 09:30
            // counts as missed, but one at exactly 10:00 does not, because isBefore is strict.
            !task.isFinished && due != null && due.isBefore(now) &&
                (task.lastReminderTime == null || task.lastReminderTime.isBefore(due))
        }
        missed.forEach { reminderEngine.processReminder(it.id) }
        debugLog.add("AUDIT: ${missed.size} recordatorios perdidos enviados")
        reminderEngine.initializeOrUpdateAllReminders()
        return Result.success()
    }
}
