/*
 * Reminds the user about an event that ended without being finished. The message gives the minutes
 * since its end. While the event is unacknowledged, a repeat is due 30 minutes after the last
 * reminder, with no cut-off.
 */
package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * For an event that ended unfinished: every INTERVAL_MINUTES while it is not acknowledged; an
 * acknowledged one gets no more reminders.
 */
class PastReminderStrategy(isAcknowledged: Boolean) : AcknowledgeableReminderStrategy(isAcknowledged) {

    /**
     * {MINUTES} is whole minutes from the end to now; for example, an end at 10:00 and now at
     * 10:47 gives 47.
     */
    override fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String =
        personalityProvider.get(
            settings.personalityProfile,
            "past_reminder.$contextKeySuffix",
            mapOf(
                "{TASK_NAME}" to task.title,
                "{MINUTES}" to ChronoUnit.MINUTES.between(task.endTime, now).toString(),
                "{USER_NAME}" to settings.userName
            )
        )

    /**
     * Example: a last reminder at 11:00 gives 11:30. With no reminder yet and an end at 10:00, it
     * gives 10:30, or now if that time has passed.
     */
    override fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime? =
        if (isAcknowledged) null else repeatAfter(task, task.endTime, INTERVAL_MINUTES, now)

    companion object {
        private const val INTERVAL_MINUTES = 30L
    }
}
