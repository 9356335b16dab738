/*
 * Tests AgendaViewModel. calculateDailyScheduleForDay turns the default 09:00–18:00 work hours
 * into busy and free items around one day's timed tasks. It returns a status when the day is full,
 * past or already over. buildDisplayableItems lists a day's events in order, with free gaps
 * between them, followed by a header and the to-dos. The view model comes from the graph's
 * factory, and the test day is tomorrow, so it is never in the past.
 */
package com.oblelin.app.presentation

import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.BlockStatus
import com.oblelin.app.presentation.viewmodels.DisplayableItem
import com.oblelin.app.presentation.viewmodels.ScheduleItem
import com.oblelin.app.presentation.viewmodels.TimeBlock
import com.oblelin.app.presentation.viewmodels.TimeSlot
import com.oblelin.app.support.AppTestSupport
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The agenda's day schedule: work hours (09:00 to 18:00 by default) split around the timed tasks. */
@RunWith(AndroidJUnit4::class)
class AgendaScheduleTest {

    /**
     * This is lazy, so the view model is created on first use inside a test.
     */
    private val viewModel by lazy { AppTestSupport.graph.viewModelFactory.create(AgendaViewModel::class.java, MutableCreationExtras()) }
    private val day = LocalDate.now().plusDays(1)
    private val settings = AppSettings()

    /**
     * days moves only the end date, for tasks that run past midnight.
     */
    private fun task(title: String, from: LocalTime, to: LocalTime, days: Long = 0) =
        Task(title = title, scheduledTime = day.atTime(from), endTime = day.plusDays(days).atTime(to))

    private fun free(from: Int, fromMin: Int, to: Int, toMin: Int, minutes: Long) =
        ScheduleItem.Free(TimeSlot(LocalTime.of(from, fromMin), LocalTime.of(to, toMin), "Tiempo libre", minutes))

    @Test
    fun workHoursSplitAroundTheDaysTimedTasks() {
        // The tasks are given out of order. "Otro día" is moved to the day after, and Cena falls
        // after work hours.
        val tasks = listOf(
            task("Almuerzo", LocalTime.of(10, 30), LocalTime.of(12, 0)),
            task("Temprano", LocalTime.of(7, 0), LocalTime.of(9, 30)),
            task("Guardia", LocalTime.of(17, 30), LocalTime.of(1, 0), days = 1),
            task("Reunión", LocalTime.of(10, 0), LocalTime.of(11, 0)),
            task("Cena", LocalTime.of(19, 0), LocalTime.of(20, 0)),
            task("Otro día", LocalTime.of(12, 0), LocalTime.of(13, 0)).let { it.copy(scheduledTime = it.scheduledTime.plusDays(1)) }
        )
        // Temprano, 07:00–09:30, is clipped to 09:00–09:30. Reunión and Almuerzo overlap and are
        // both kept as they are. The gap from 12:00 to 17:30 is 330 min. Guardia, ending at 01:00
        // the next day, is cut at 18:00. Cena and "Otro día" are left out.
        val expected = TimeBlock(
            BlockStatus.HAS_SLOTS,
            listOf(
                ScheduleItem.Busy(LocalTime.of(9, 0), LocalTime.of(9, 30), "Temprano"),
                free(9, 30, 10, 0, 30),
                ScheduleItem.Busy(LocalTime.of(10, 0), LocalTime.of(11, 0), "Reunión"),
                ScheduleItem.Busy(LocalTime.of(10, 30), LocalTime.of(12, 0), "Almuerzo"),
                free(12, 0, 17, 30, 330),
                ScheduleItem.Busy(LocalTime.of(17, 30), LocalTime.of(18, 0), "Guardia")
            )
        )
        assertEquals(listOf(expected), viewModel.calculateDailyScheduleForDay(day, tasks, settings))
    }

    @Test
    fun aDayWithoutFreeSlotsAPastDayAndTodayAfterWork() {
        val allDay = task("Congreso", LocalTime.of(8, 0), LocalTime.of(19, 0))
        // 08:00–19:00 covers all of 09:00–18:00, so no free slot remains.
        assertEquals(BlockStatus.FULLY_BOOKED, viewModel.calculateDailyScheduleForDay(day, listOf(allDay), settings).single().status)
        // A past day gives a single status block with no items.
        assertEquals(listOf(TimeBlock(BlockStatus.IN_THE_PAST)), viewModel.calculateDailyScheduleForDay(LocalDate.now().minusDays(1), emptyList(), settings))
        // A work day that ends at midnight is always over.
        assertEquals(
            listOf(TimeBlock(BlockStatus.OUTSIDE_WORK_HOURS)),
            viewModel.calculateDailyScheduleForDay(LocalDate.now(), emptyList(), settings.copy(workEndTime = LocalTime.MIN))
        )
    }

    @Test
    fun todaysItemsAreEventsAndFreeTimeInOrderThenTheTodos() {
        val late = task("Reunión", LocalTime.of(10, 0), LocalTime.of(18, 0))
        val early = task("Café", LocalTime.of(9, 0), LocalTime.of(9, 30))
        val holiday = task("Feriado", LocalTime.MIN, LocalTime.MIN, days = 1).copy(isAllDay = true)
        val todo = task("Comprar pan", LocalTime.of(12, 0), LocalTime.of(13, 0)).copy(taskType = TaskType.TODO)
        val free = DisplayableItem.FreeTime(day.atTime(9, 30), day.atTime(10, 0), 30)
        // With now at 08:00, events are sorted by start with the 09:30–10:00 gap between them. The
        // all-day task is left out, and the to-dos come last after the header.
        assertEquals(
            listOf(DisplayableItem.Event(early), free, DisplayableItem.Event(late), DisplayableItem.TodoHeader, DisplayableItem.Todo(todo)),
            viewModel.buildDisplayableItems(listOf(todo, late, holiday, early), day.atTime(8, 0), settings)
        )
        // With no to-dos, no header is added.
        assertEquals(listOf(DisplayableItem.Event(early), free, DisplayableItem.Event(late)), viewModel.buildDisplayableItems(listOf(late, early), day.atTime(8, 0), settings))
    }
}
