package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.entities.NotificationAction

/**
 * A strategy whose reminders can be acknowledged: until they are, each one offers "Enterado",
 * and the personality's message key ends in the acknowledgement state.
 */
abstract class AcknowledgeableReminderStrategy(
    protected val isAcknowledged: Boolean
) : ReminderStrategy(if (isAcknowledged) emptyList() else listOf(NotificationAction.ACKNOWLEDGE)) {

    protected val contextKeySuffix: String = if (isAcknowledged) "acknowledged" else "unacknowledged"
}
