package com.oblelin.app.presentation.viewmodels

import java.time.LocalTime

/**
 * A stretch of a day's work hours: taken by a task, or free.
 */
sealed class ScheduleItem {
    data class Busy(val start: LocalTime, val end: LocalTime, val title: String) : ScheduleItem()
    data class Free(val slot: TimeSlot) : ScheduleItem()
}
