package com.oblelin.app.domain.repositories

import com.oblelin.app.domain.models.DeviceCalendarEvent
import java.time.LocalDate

interface CalendarRepository {
    /** Instances of the device calendar from the start of `from` to the start of `until`. */
    suspend fun getEvents(from: LocalDate, until: LocalDate): List<DeviceCalendarEvent>
}
