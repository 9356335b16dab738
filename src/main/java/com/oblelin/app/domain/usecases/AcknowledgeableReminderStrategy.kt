package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.models.Task
import java.time.LocalDateTime

/**
 * A strategy whose reminders can be acknowledged: until they are, each one offers "Enterado",
 * and the personality's message key ends in the acknowledgement state.
 */
abstract class AcknowledgeableReminderStrategy(
    protected val isAcknowledged: Boolean
) : ReminderStrategy(if (isAcknowledged) emptyList() else listOf(NotificationAction.ACKNOWLEDGE)) {

    protected val contextKeySuffix: String = if (isAcknowledged) "acknowledged" else "unacknowledged"

    /**
     * A repeat counted from the last reminder sent, or from [from] when none was, so a recompute
     * meanwhile keeps the time; one already due is due now.
     */
    protected fun repeatAfter(task: Task, from: LocalDateTime, intervalMinutes: Long, now: LocalDateTime): LocalDateTime =
        maxOf(now, (task.lastReminderTime ?: from).plusMinutes(intervalMinutes))
}
