/*
 * Tests task and settings storage. The first test writes through the graph's repositories, then
 * reads through newly built TaskRepositoryImpl and PreferencesRepositoryImpl instances. Values
 * therefore have to come back through those new instances, and every field must match by equality.
 * The second test follows observeTask's flow through an insert, a finish and a delete.
 */
package com.oblelin.app.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.data.preferences.PreferencesRepositoryImpl
import com.oblelin.app.data.tasks.TaskRepositoryImpl
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.ConversationEntry
import com.oblelin.app.domain.models.Sender
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TaskRepositoryTest {

    /**
     * A fixed date keeps the results independent of today.
     */
    private val day = LocalDate.of(2030, 5, 6)

    @Before
    fun setUp() {
        AppTestSupport.setUp()
    }

    @Test
    fun tasksAndSettingsAreReadBackFromTheSameFilesByNewRepositories() {
        // Seconds and 250 ms are included so that storage has to keep sub-minute precision.
        val time = day.atTime(8, 15, 30, 250_000_000)
        // Every optional field shown is filled, including the conversation log, so each one has to
        // survive the round trip.
        val full = Task(
            title = "Médico", scheduledTime = day.plusDays(1).atStartOfDay(), endTime = day.plusDays(1).atTime(1, 0),
            taskType = TaskType.TODO, isAllDay = true, calendarEventId = 42, priority = TaskPriority.CRITICAL,
            locationContext = "far", travelTimeMinutes = 45, isAcknowledged = true, isFinished = true, startedAt = time,
            reminderCount = 3, lastReminderTime = time, nextReminderTime = time.plusMinutes(5),
            conversationLog = listOf(ConversationEntry(Sender.OBLELIN, "¿Estudios?", time))
        )
        val plain = Task(title = "Café", scheduledTime = day.atTime(23, 30))
        val settings = AppSettings("Ana", "zen", 20, 10, 2, LocalTime.of(8, 30), LocalTime.of(17, 0))
        runBlocking {
            graph.taskRepository.get().run { insertTask(full); insertTask(plain) }
            graph.preferencesRepository.get().run {
                updateSettings(settings)
                setNextAlarmTime(time)
                setLastOpenedDate(day)
            }
            val tasks = TaskRepositoryImpl(app)
            // plain comes first even though it was inserted second: day 23:30 is earlier than
            // full's day+1 00:00, so the list is in scheduled order.
            assertEquals(listOf(plain, full), tasks.getAllTasks())
            // full is scheduled for the next day, so only plain belongs to day.
            assertEquals(listOf(plain), tasks.observeTasksForDate(day).first())
            val preferences = PreferencesRepositoryImpl(app)
            assertEquals(settings, preferences.getSettings())
            assertEquals(time, preferences.getNextAlarmTime())
            assertEquals(day, preferences.getLastOpenedDate())
        }
    }

    @Test
    fun anObservedTaskEmitsAgainAfterEachWrite() {
        val repository = graph.taskRepository.get()
        val task = Task(title = "Llamar", scheduledTime = day.atTime(10, 0))
        runBlocking {
            repository.insertTask(task)
            // With an unlimited capacity, send never suspends the collector.
            val seen = Channel<Task?>(Channel.UNLIMITED)
            val collector = launch(Dispatchers.IO) { repository.observeTask(task.id).collect { seen.send(it) } }
            // The timeout makes a missing emission fail the test instead of hanging it.
            withTimeout(5000) {
                assertEquals(task, seen.receive())
                repository.finishTask(task.id)
                assertTrue(seen.receive()!!.isFinished)
                repository.deleteTask(task.id)
                // After the delete, the flow emits null rather than completing.
                assertNull(seen.receive())
            }
            // runBlocking waits for its child coroutines, so without this cancel the test would
            // never end.
            collector.cancel()
        }
    }
}
