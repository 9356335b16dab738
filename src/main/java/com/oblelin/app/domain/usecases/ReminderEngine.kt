/*
 * Schedules and delivers per-task reminders. initializeOrUpdateAllReminders asks each unfinished
 * task's ReminderStrategy for its next time, stores it, sets or clears that task's alarm, and then
 * enqueues the system alarm work. processReminder runs when one alarm fires. It builds the
 * strategy's message and counts the reminder, then stores and sets the following alarm. Only after
 * that does it show the notification and post TaskUpdated. Each alarm is a broadcast to
 * NotificationAlarmReceiver carrying the task id, with the id's hash code as request code.
 */
package com.oblelin.app.domain.usecases

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.oblelin.app.battery.HuaweiWakeUpManager
import com.oblelin.app.data.alarms.SystemAlarmWorker
import com.oblelin.app.data.notifications.NotificationAlarmReceiver
import com.oblelin.app.data.notifications.NotificationRepositoryImpl
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.entities.NotificationPriority
import com.oblelin.app.domain.entities.NotificationType
import com.oblelin.app.domain.entities.OblelinNotification
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskStatus
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Keeps one exact alarm per task at its next reminder, and turns each alarm into a notification.
 */
class ReminderEngine(
    private val taskRepository: TaskRepository,
    private val notificationRepository: NotificationRepository,
    private val preferencesRepository: PreferencesRepository,
    private val debugLog: DebugLog,
    private val personalityProvider: PersonalityProvider,
    private val huaweiWakeUpManager: HuaweiWakeUpManager,
    private val eventBus: EventBus,
    private val context: Context
) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)!!

    /**
     * Works out each task's next reminder, keeps it on the task and sets its alarm; tasks with no
     * reminder due lose theirs. The next alarm clock is then set again too.
     */
    suspend fun initializeOrUpdateAllReminders() {
        // Settings and the clock are read once for the whole pass.
        val settings = preferencesRepository.getSettings()
        val now = LocalDateTime.now()
        var scheduled = 0
        taskRepository.getAllTasks().forEach { task ->
            val next = if (task.isFinished) null
            else ReminderStrategy.fromTask(task, settings).getNextReminderTime(task, now, settings)
            // The write happens only on change and leaves the count and last time as stored.
            if (next != task.nextReminderTime) taskRepository.updateReminder(task.id, next)
            if (next != null) {
                // Setting the alarm again with the same pending intent replaces the earlier one
                // rather than adding a second.
                setAlarm(task.id, next)
                scheduled++
            } else {
                cancelAlarm(task.id)
            }
        }
        debugLog.add("ENGINE: $scheduled recordatorios programados")
        // The tasks changed, so the next alarm may have too.
        SystemAlarmWorker.enqueue(context)
    }

    /**
     * Sends the task's reminder now: the strategy's message and actions, counted on the task, and
     * the next alarm set.
     */
    suspend fun processReminder(taskId: String) {
        // An id with no stored task does nothing, not even a cancel.
        val task = taskRepository.getTaskById(taskId) ?: return
        // A finished task only loses its alarm; its stored next time is left as it is.
        if (task.isFinished) {
            cancelAlarm(taskId)
            return
        }
        val settings = preferencesRepository.getSettings()
        val now = LocalDateTime.now()
        val strategy = ReminderStrategy.fromTask(task, settings)
        // A task whose strategy no longer gives reminders has its stored time and alarm cleared,
        // and nothing is sent.
        if (strategy == NoReminderStrategy) {
            taskRepository.updateReminder(taskId, null)
            cancelAlarm(taskId)
            return
        }
        // Example: start 10:00, 30 travel minutes, now 09:27 gives 3 minutes to leave time, so the
        // alert is critical. It also stays true after leave time has passed, since the count goes
        // negative while the task is still upcoming.
        val critical = isLeaveTimeAlert(task, now)
        val message = strategy.getMessage(task, now, settings, personalityProvider)
        if (critical && huaweiWakeUpManager.isHuaweiDevice()) huaweiWakeUpManager.wakeUpScreen()
        // Counted on the task and the next alarm set before it shows, so the notification is the
        // last thing to change.
        val sent = task.copy(reminderCount = task.reminderCount + 1, lastReminderTime = now)
        // The strategy sees the copy with the new count and lastReminderTime equal to now, so
        // repeats are counted from this send.
        val next = strategy.getNextReminderTime(sent, now, settings)
        taskRepository.updateReminder(taskId, next, sent.reminderCount, now)
        if (next != null) setAlarm(taskId, next) else cancelAlarm(taskId)
        // Critical leave-time alerts go on the critical channel with CRITICAL priority; all others
        // go on the general channel with HIGH priority.
        notificationRepository.showNotification(
            OblelinNotification(
                id = task.id,
                eventId = task.id,
                message = message,
                actions = strategy.actions,
                channelId = if (critical) NotificationRepositoryImpl.CRITICAL_CHANNEL else NotificationRepositoryImpl.GENERAL_CHANNEL,
                type = if (critical) NotificationType.CRITICAL_ALERT else NotificationType.EVENT_REMINDER,
                priority = if (critical) NotificationPriority.CRITICAL else NotificationPriority.HIGH
            )
        )
        debugLog.add("ENGINE: recordatorio enviado para '${task.title}', siguiente: $next")
        eventBus.emit(TaskEvent.TaskUpdated(taskId))
    }

    /** A CRITICAL upcoming task within five minutes of its leave time. */
    private fun isLeaveTimeAlert(task: Task, now: LocalDateTime): Boolean =
        task.priority == TaskPriority.CRITICAL && task.status == TaskStatus.UPCOMING &&
            ChronoUnit.MINUTES.between(now, task.scheduledTime.minusMinutes(task.travelTimeMinutes.toLong())) <= 5

    private fun setAlarm(taskId: String, time: LocalDateTime) {
        val millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val pendingIntent = alarmIntent(taskId, PendingIntent.FLAG_UPDATE_CURRENT) ?: return
        // The alarm is exact when the platform allows it, which is always the case before Android
        // 12; otherwise it is inexact and may fire late. Both kinds wake the device and can run in
        // idle mode.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
        }
    }

    private fun cancelAlarm(taskId: String) {
        // FLAG_NO_CREATE returns null when no such intent exists, so nothing is created just to
        // cancel it. Cancelling the PendingIntent itself stops later lookups from finding it.
        alarmIntent(taskId, PendingIntent.FLAG_NO_CREATE)?.let {
            alarmManager.cancel(it)
            it.cancel()
        }
    }

    /**
     * Android matches pending intents by request code and intent, ignoring extras, so the request
     * code is what tells tasks apart.
     */
    private fun alarmIntent(taskId: String, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            context,
            taskId.hashCode(),
            Intent(context, NotificationAlarmReceiver::class.java).putExtra(NotificationAlarmReceiver.EXTRA_TASK_ID, taskId),
            flags or PendingIntent.FLAG_IMMUTABLE
        )
}
