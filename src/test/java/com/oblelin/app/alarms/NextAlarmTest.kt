/*
 * Tests the chain around the next alarm. The scheduler picks the first task that qualifies and
 * sets one alarm clock at its scheduled time minus its travel time. That time shows in the agenda
 * and as a countdown on the "Hoy" tab. Firing the alarm opens AlarmActivity and moves the alarm to
 * the next task, and the worker clears it once no task qualifies. Each test calls
 * AppTestSupport.setUp first. The helpers read alarms from Robolectric's shadow AlarmManager and
 * events from the graph's event bus.
 */
package com.oblelin.app.alarms

import android.app.AlarmManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.oblelin.app.MainActivity
import com.oblelin.app.data.alarms.HuaweiIntermediateAlarmReceiver
import com.oblelin.app.data.alarms.SystemAlarmWorker
import com.oblelin.app.domain.events.AlarmEvent
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.presentation.ui.AlarmActivity
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NextAlarmTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is a getter, so each use reads the graph as it stands after the test's setUp, not as it
     * was when the class was built.
     */
    private val repo get() = graph.taskRepository.get()
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)!!

    /**
     * Converts with the system zone, as the alarm trigger times are compared in epoch
     * milliseconds. The tests drop nanoseconds so these values match exactly.
     */
    private fun millis(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Keeps only alarm-clock alarms; plain alarms in the same shadow list are ignored.
     */
    private fun alarmClocks() = shadowOf(alarmManager).scheduledAlarms.filter { it.alarmClockInfo != null }

    /**
     * Returns false rather than throwing when there are zero or several matches, so it works as a
     * polling condition for awaitUntil.
     */
    private fun seen(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * Requiring the Tab role stops a tab label that also appears as ordinary text from matching
     * twice.
     */
    private fun clickTab(label: String) =
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /**
     * With the Unconfined dispatcher, collection starts on the calling thread before launch
     * returns, so events emitted after this call are caught. The list is synchronized because
     * emissions may arrive on other threads.
     */
    private fun collectAlarmEvents(): MutableList<AlarmEvent> = Collections.synchronizedList(mutableListOf<AlarmEvent>()).also { events ->
        CoroutineScope(Dispatchers.Unconfined).launch { graph.eventBus.get().alarmEvents.collect { events += it } }
    }

    @Test
    fun nextAlarmRingsForTheFirstTaskLessItsTravelAndShowsOnAgendaAndToday() {
        AppTestSupport.setUp()
        val now = LocalDateTime.now().withNano(0)
        val alarmTime = now.plusMinutes(100)
        runBlocking {
            repo.insertTask(Task(title = "Dentista", scheduledTime = now.plusHours(2), travelTimeMinutes = 20))
            repo.insertTask(Task(title = "Cena", scheduledTime = now.plusHours(5)))
            // Earlier, but no alarm: finished, all-day, to-do, or its departure already past.
            repo.insertTask(Task(title = "Hecha", scheduledTime = now.plusHours(1), isFinished = true))
            repo.insertTask(Task(title = "Feriado", scheduledTime = now.plusHours(1), isAllDay = true))
            repo.insertTask(Task(title = "Pendiente", scheduledTime = now.plusHours(1), taskType = TaskType.TODO))
            repo.insertTask(Task(title = "Viaje", scheduledTime = now.plusMinutes(30), travelTimeMinutes = 40))
        }
        assertEquals(alarmTime, runBlocking { graph.alarmScheduler.get().scheduleNextAlarm() })
        // Only one alarm clock is set, at exactly the returned time.
        assertEquals(listOf(millis(alarmTime)), alarmClocks().map { it.triggerAtMs })

        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { seen("⏰ " + alarmTime.format(DateTimeFormatter.ofPattern("HH:mm"))) }
        clickTab("Hoy")
        // A few seconds pass before the tab renders, so the remaining time is just under 1 h 40
        // min. Matching the prefix "01:3" tolerates this.
        awaitUntil { seen("Próxima alarma en 01:3", substring = true) }
    }

    @Test
    fun firingTheAlarmOpensAlarmActivityAndSetsTheNextTasksAlarm() {
        AppTestSupport.setUp()
        val later = Task(title = "Cena", scheduledTime = LocalDateTime.now().withNano(0).plusHours(5))
        runBlocking { repo.insertTask(later) }
        // Its departure comes in three seconds: the alarm is set for it, then goes off.
        val soonAlarm = LocalDateTime.now().withNano(0).plusSeconds(3)
        runBlocking {
            repo.insertTask(Task(title = "Reunión", scheduledTime = soonAlarm.plusMinutes(20), travelTimeMinutes = 20))
            assertEquals(soonAlarm, graph.alarmScheduler.get().scheduleNextAlarm())
        }
        // Waits until the alarm time is past. Otherwise rescheduling after firing could pick
        // Reunión again instead of Cena.
        while (!LocalDateTime.now().isAfter(soonAlarm)) Thread.sleep(100)

        // Collection starts before the receiver runs, so both events it causes are captured.
        val events = collectAlarmEvents()
        // Robolectric reads no manifest receivers: the alarm's own intent is handed to its receiver.
        val fired = shadowOf(alarmClocks().single().operation).savedIntent
        assertEquals(HuaweiIntermediateAlarmReceiver::class.java.name, fired.component!!.className)
        // The receiver is called directly with the saved intent of the alarm's PendingIntent.
        HuaweiIntermediateAlarmReceiver().onReceive(app, fired)
        assertEquals(AlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        awaitUntil { events.size == 2 }
        // Events are expected in this order: the trigger first, then the new alarm for Cena with
        // its id.
        assertEquals(listOf(AlarmEvent.AlarmTriggered, AlarmEvent.AlarmScheduled(later.scheduledTime, later.id)), events.toList())
        // A single alarm clock remains, at Cena's scheduled time.
        assertEquals(listOf(millis(later.scheduledTime)), alarmClocks().map { it.triggerAtMs })
    }

    @Test
    fun alarmActivityListsTodaysUnfinishedTasksAndItsButtonStopsIt() {
        AppTestSupport.setUp()
        val today = LocalDate.now()
        runBlocking {
            repo.insertTask(Task(title = "Reunión", scheduledTime = today.atTime(23, 30)))
            repo.insertTask(Task(title = "Hecha", scheduledTime = today.atTime(0, 30), isFinished = true))
            repo.insertTask(Task(title = "Otra", scheduledTime = today.plusDays(1).atTime(10, 0)))
        }
        val activity = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        // Each row shows the time, two spaces, then the title.
        awaitUntil { seen("23:30  Reunión") }
        assertFalse(seen("Hecha", substring = true) || seen("Otra", substring = true))
        compose.onNodeWithText("Detener alarma").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onceEveryTaskIsFinishedTheWorkerCancelsTheAlarmAndTheCountdownGoes() {
        AppTestSupport.setUp()
        val task = Task(title = "Dentista", scheduledTime = LocalDateTime.now().plusHours(2))
        runBlocking {
            repo.insertTask(task)
            graph.alarmScheduler.get().scheduleNextAlarm()
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        clickTab("Hoy")
        awaitUntil { seen("Próxima alarma en", substring = true) }

        val events = collectAlarmEvents()
        runBlocking { repo.finishTask(task.id) }
        // The graph's worker factory supplies the worker's dependencies, as the app would.
        val worker = TestListenableWorkerBuilder<SystemAlarmWorker>(app).setWorkerFactory(graph.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // A null next alarm clock means no alarm-clock alarm is left in AlarmManager.
        assertNull(alarmManager.nextAlarmClock)
        assertNull(runBlocking { graph.preferencesRepository.get().getNextAlarmTime() })
        // Only a cancellation is emitted, with no new scheduling.
        assertEquals(listOf(AlarmEvent.AlarmCancelled), events.toList())
        awaitUntil { !seen("Próxima alarma en", substring = true) }
    }
}
