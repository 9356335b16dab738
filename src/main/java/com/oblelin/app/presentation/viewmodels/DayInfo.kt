package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task
import java.time.LocalDate

/**
 * One day of the agenda: its timed tasks in time order, its all-day tasks and its schedule.
 */
data class DayInfo(
    val date: LocalDate,
    val timedTasks: List<Task>,
    val allDayTasks: List<Task>,
    val schedule: List<TimeBlock>
)
