package com.oblelin.app.domain.models

import java.time.LocalDateTime

/**
 * One instance of an event of the device calendar.
 */
data class DeviceCalendarEvent(
    val eventId: Long,
    val title: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val isAllDay: Boolean
)
