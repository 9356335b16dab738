/*
 * Builds the message and next fire time for an event that has not started yet. Critical tasks
 * close to their departure time get fixed urgent texts, and other tasks get a personality text
 * plus a travel hint. Candidate times come from the configured offsets, the event start and, for
 * critical tasks, a pre-departure alert.
 */
package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class UpcomingReminderStrategy(
    isAcknowledged: Boolean,
    private val isCritical: Boolean = false
) : AcknowledgeableReminderStrategy(isAcknowledged) {

    override fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String {
        val leaveTime = task.scheduledTime.minusMinutes(task.travelTimeMinutes.toLong())
        // MINUTES.between truncates and can be negative, so a passed departure also qualifies.
        // With leave at 10:00, 9:54:30 gives 5 and the first text; 9:57 gives 3 and the second.
        if (isCritical && ChronoUnit.MINUTES.between(now, leaveTime) <= 5) {
            if (now.isBefore(leaveTime.minusMinutes(4))) {
                return "¡Atención! En 5 minutos tenés que salir para '${task.title}'."
            } else {
                return "¡SALÍ AHORA! Tenés que estar yendo a '${task.title}'."
            }
        } else {
            // The +1 offsets truncation: at 9:30:20 with the event at 10:00, between gives 29 and
            // 30 is shown.
            val minutesUntilEvent = ChronoUnit.MINUTES.between(now, task.scheduledTime) + 1
            val contextKey = "upcoming_reminder.${contextKeySuffix}"
            val travelSuffix = if (task.travelTimeMinutes > 0) {
                // An event 30 minutes away with 15 minutes of travel gives 15, so the text says to
                // leave in 15 min.
                val minutesUntilLeave = minutesUntilEvent - task.travelTimeMinutes
                when {
                    minutesUntilLeave > 10 -> " (salir en ${minutesUntilLeave} min)"
                    minutesUntilLeave > 0 -> " (¡preparate para salir!)"
                    else -> " (¡deberías estar viajando!)"
                }
            } else ""

            return personalityProvider.get(
                settings.personalityProfile,
                contextKey,
                mapOf(
                    "{TASK_NAME}" to task.title,
                    "{MINUTES}" to minutesUntilEvent.toString(),
                    "{USER_NAME}" to settings.userName
                )
            ) + travelSuffix
        }
    }

    override fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime? {
        val allPossibleTimes = mutableListOf<LocalDateTime>()
        // distinct drops repeated offsets and 0 adds the event start; with offset 15 and the event
        // at 10:00 the candidate is 9:44:59.
        val standardReminders = listOf(settings.firstReminder, settings.secondReminder, settings.thirdReminder, 0).distinct()
        standardReminders.forEach { minutes ->
            allPossibleTimes.add(task.scheduledTime.minusMinutes(minutes.toLong()).minusSeconds(1))
        }

        // The pre-alert is only added before the first reminder is sent.
        if (isCritical && task.reminderCount == 0) {
            val leaveTime = task.scheduledTime.minusMinutes(task.travelTimeMinutes.toLong())
            val preAlertTime = leaveTime.minusMinutes(5)
            if (preAlertTime.isBefore(now) && leaveTime.isAfter(now)) {
                return now // No queremos notificar en el pasado lejano, pero "ahora" está bien
            } else {
                allPossibleTimes.add(preAlertTime)
            }
        }

        // Null when every candidate is already past.
        return allPossibleTimes.filter { it.isAfter(now) }.minOrNull()
    }
}
