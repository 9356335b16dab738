/*
 * Events posted on the bus when the next alarm clock is set, cancelled or fired.
 */
package com.oblelin.app.domain.events

import java.time.LocalDateTime

sealed class AlarmEvent {
    data class AlarmScheduled(val time: LocalDateTime, val taskId: String) : AlarmEvent()
    data object AlarmCancelled : AlarmEvent()
    data object AlarmTriggered : AlarmEvent()
}
