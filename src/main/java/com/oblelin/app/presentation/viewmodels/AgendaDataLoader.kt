/*
 * Builds the agenda screen state. For seven days from startDate it groups tasks by date, splits
 * all-day from timed tasks and asks the view model for each day's schedule, then builds today's
 * displayable list. Everything lands in one _uiState update, which also clears isLoading.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task

import java.time.LocalDate
import java.time.LocalDateTime

import kotlinx.coroutines.flow.update

class AgendaDataLoader(
    private val viewModel: AgendaViewModel,
    private val startDate: LocalDate,
) {
    suspend operator fun invoke(
        allTasks: List<Task>,
        settings: AppSettings,
        currentTime: LocalDateTime,
    ) {
        // Covers days startDate+0 through startDate+6, so a Monday start gives Monday to Sunday;
        // tasks dated outside that range are dropped.
        val fullWeek = (0..6).map { startDate.plusDays(it.toLong()) }

        val weeklyData = fullWeek.map { date ->
            val tasksForDay = allTasks.filter { it.scheduledTime.toLocalDate() == date }
            val allDay = tasksForDay.filter { it.isAllDay }
            val timed = tasksForDay.filter { !it.isAllDay }
            val scheduleForDay = viewModel.calculateDailyScheduleForDay(date, timed, settings)

            DayInfo(
                date = date,
                timedTasks = timed.sortedWith(LoadedTaskScheduledTimeComparator()),
                allDayTasks = allDay,
                schedule = scheduleForDay,
            )
        }

        // Today is read from the view model's current date, not from startDate, so it can fall
        // outside the loaded week.
        val todaysFullTasks = allTasks.filter { it.scheduledTime.toLocalDate() == viewModel._currentDate.value }
        val displayableTodayItems = viewModel.buildDisplayableItems(todaysFullTasks, currentTime, settings)

        viewModel._uiState.update {
            it.copy(
                daysInfo = weeklyData,
                todayItems = displayableTodayItems,
                isLoading = false,
                currentTime = currentTime,
                settings = settings,
            )
        }
    }
}
