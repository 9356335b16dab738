package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.personality.PersonalityProvider
import java.time.LocalDateTime

/**
 * For tasks that get no reminder: finished events, to-dos of other days, and any task that could
 * not be read.
 */
object NoReminderStrategy : ReminderStrategy(emptyList()) {

    override fun getMessage(task: Task, now: LocalDateTime, settings: AppSettings, personalityProvider: PersonalityProvider): String = ""

    override fun getNextReminderTime(task: Task, now: LocalDateTime, settings: AppSettings): LocalDateTime? = null
}
