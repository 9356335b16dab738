package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskStatus
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDate
import java.time.LocalDateTime

sealed class ReminderStrategy(val actions: List<NotificationAction>) {

    companion object {
        /**
         * Determina la estrategia de recordatorio a usar basada en las propiedades observables de la tarea.
         * Ante cualquier excepción se devuelve `NoReminderStrategy`.
         */
        fun fromTask(task: Task, settings: AppSettings): ReminderStrategy {
            // Any exception while reading the task yields NoReminderStrategy, so one bad task
            // produces no reminder instead of propagating.
            return try {
                when (task.taskType) {
                    TaskType.EVENT -> when (task.status) {
                        // Only CRITICAL priority enables the leave-time alerts; every other
                        // priority gets plain upcoming reminders.
                        TaskStatus.UPCOMING -> UpcomingReminderStrategy(task.isAcknowledged, task.priority == TaskPriority.CRITICAL)
                        TaskStatus.ONGOING -> OngoingReminderStrategy(task.isAcknowledged)
                        TaskStatus.DELAYED -> PastReminderStrategy(task.isAcknowledged)
                        else -> NoReminderStrategy
                    }
                    TaskType.TODO -> {
                        if (task.scheduledTime.toLocalDate().isEqual(LocalDate.now())) TodoReminderStrategy() else NoReminderStrategy
                    }
                }
            } catch (e: Exception) {
                NoReminderStrategy
            }
        }
    }

    /**
     * Genera el mensaje específico para este tipo de estrategia, usando el proveedor de personalidad.
     */
    abstract fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String

    /**
     * Calcula la hora del siguiente recordatorio.
     */
    abstract fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime?
}
