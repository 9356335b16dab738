package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDateTime

/**
 * For an event under way: every INTERVAL_MINUTES until its end while it is not acknowledged; an
 * acknowledged one gets no more reminders.
 */
class OngoingReminderStrategy(isAcknowledged: Boolean) : AcknowledgeableReminderStrategy(isAcknowledged) {

    override fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String =
        personalityProvider.get(
            settings.personalityProfile,
            "ongoing_reminder.$contextKeySuffix",
            mapOf("{TASK_NAME}" to task.title, "{USER_NAME}" to settings.userName)
        )

    override fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime? {
        if (isAcknowledged) return null
        val next = repeatAfter(task, task.scheduledTime, INTERVAL_MINUTES, now)
        return if (next.isBefore(task.endTime)) next else null
    }

    companion object {
        private const val INTERVAL_MINUTES = 10L
    }
}
