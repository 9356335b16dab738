/*
 * Finds the soonest alarm time among unfinished, timed EVENT tasks. That time is the start less
 * the travel minutes, and it counts only if still ahead. One alarm clock is set for it, and each
 * call replaces the previous one because the request code and target are always the same. When
 * nothing lies ahead, that alarm is cancelled. Either way the time, or null, is stored in
 * preferences, logged and posted as an AlarmEvent.
 */
package com.oblelin.app.domain.usecases

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.AlarmEvent
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Keeps one alarm clock set for the next unfinished timed event ahead, at its start less its
 * travel time.
 */
class AlarmSchedulerUseCase(
    private val context: Context,
    private val taskRepository: TaskRepository,
    private val preferencesRepository: PreferencesRepository,
    private val debugLog: DebugLog,
    private val eventBus: EventBus
) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)!!

    suspend fun scheduleNextAlarm(): LocalDateTime? {
        val now = LocalDateTime.now()
        // Example: a start at 10:00 with 20 travel minutes gives an alarm at 09:40. If it is
        // already 09:45, the task is skipped rather than rung late.
        val next = taskRepository.getAllTasks()
            .filter { !it.isFinished && !it.isAllDay && it.taskType == TaskType.EVENT }
            .map { it to it.scheduledTime.minusMinutes(it.travelTimeMinutes.toLong()) }
            .filter { (_, alarmTime) -> alarmTime.isAfter(now) }
            .minByOrNull { (_, alarmTime) -> alarmTime }
        // The same request code and receiver on every call give one pending intent, so set and
        // cancel both act on it.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, HuaweiIntermediateAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (next == null) {
            alarmManager.cancel(pendingIntent)
            preferencesRepository.setNextAlarmTime(null)
            debugLog.add("ALARM: sin próxima alarma")
            eventBus.emit(AlarmEvent.AlarmCancelled)
            return null
        }
        val (task, alarmTime) = next
        // The local time is turned into epoch millis in the device's current zone.
        val millis = alarmTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // setAlarmClock registers a user-visible alarm clock, with no intent to show for it.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(millis, null), pendingIntent)
        preferencesRepository.setNextAlarmTime(alarmTime)
        debugLog.add("ALARM: próxima alarma $alarmTime para '${task.title}'")
        eventBus.emit(AlarmEvent.AlarmScheduled(alarmTime, task.id))
        return alarmTime
    }

    /** The alarm went off: tells the bus, then sets the next one. */
    suspend fun onAlarmTriggered() {
        eventBus.emit(AlarmEvent.AlarmTriggered)
        // The alarm that fired is no longer after now, so the search moves on to the following
        // event.
        scheduleNextAlarm()
    }

    companion object {
        private const val REQUEST_CODE = 4242
    }
}
