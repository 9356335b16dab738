package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDateTime

/**
 * Estrategia para tareas de tipo TAREA (To-Do).
 */
class TodoReminderStrategy : ReminderStrategy(listOf(NotificationAction.FINISH_DONE)) {

    override fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String {
        return "Recordatorio pendiente: '${task.title}'"
    }

    /**
     * Reminders land at minute 5 of an hour: 14:03 gives 14:05, while 14:05 or 14:40 give 15:05.
     * Because the threshold equals the target minute, the result is always after now.
     */
    override fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime {
        // Si estamos en los primeros minutos de la hora, el próximo recordatorio es también en la hora actual.
        return if (now.toLocalTime().minute < REMINDER_MINUTE_OF_HOUR) {
            now.withMinute(REMINDER_MINUTE_OF_HOUR).withSecond(0).withNano(0)
        } else {
            // Si no, es a los 5 minutos de la siguiente hora.
            now.plusHours(1).withMinute(REMINDER_MINUTE_OF_HOUR).withSecond(0).withNano(0)
        }
    }

    companion object {
        private const val REMINDER_MINUTE_OF_HOUR = 5
    }
}
