/*
 * Tests the calendar sync end to end under Robolectric, with the stub provider standing in for the
 * device calendar. Events are added with addEvent. The sync runs directly, through the started
 * notification service, or alongside MainActivity. The tests then check the stored tasks, the
 * Compose agenda and the posted notifications. They also cover a missing calendar permission,
 * which publishes SyncFailed while reminders are still scheduled, and the keep-alive worker, which
 * starts the service only when it is not running.
 */
package com.oblelin.app.sync

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentUris
import android.provider.CalendarContract.Events
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.TestListenableWorkerBuilder
import com.oblelin.app.MainActivity
import com.oblelin.app.data.notifications.NotificationWorker
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.domain.events.CalendarEvent
import com.oblelin.app.domain.models.Task
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.addEvent
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CalendarSyncTest {

    /**
     * An empty rule, because the tests launch MainActivity themselves through
     * Robolectric.buildActivity and the rule then finds its Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()


    private val tasks get() = graph.taskRepository.get()
    /**
     * Computed when the test object is built in the default zone. The zone test passes its own
     * date instead.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    /** Starts the service that the Application asked for, as the host would. */
    private fun startService() =
        Robolectric.buildService(OblelinNotificationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

    /**
     * The count returned by the sync is compared in the zone test: 3 on the first run and 1 on the
     * second.
     */
    private fun sync() = runBlocking { graph.calendarSyncUseCase.get()() }

    @Test
    fun startTurnsTheCalendarsEventsIntoAnnouncedTasksOnTheAgenda() {
        AppTestSupport.setUp()
        val titles = listOf("Dentista", "Reunión", "Gimnasio")
        // Three one-hour events at 10:00, on three consecutive days starting tomorrow.
        titles.forEachIndexed { i, title -> addEvent(title, tomorrow.plusDays(i.toLong()).atTime(10, 0), tomorrow.plusDays(i.toLong()).atTime(11, 0)) }
        val service = startService()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { tasks.getAllTasks().size == 3 }
        assertEquals(titles, runBlocking { tasks.getAllTasks() }.map { it.title })
        titles.forEach {
            // The agenda scrolls, so each title is brought into view before it is checked as
            // displayed.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(it))
            compose.onNodeWithText(it).assertIsDisplayed()
        }
        val texts = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        // Each imported event must also be announced in its own notification.
        assertTrue(texts.containsAll(titles.map { "Nueva tarea: $it" }))
        service.destroy()
    }

    @Test
    fun syncAddsNewEventsUpdatesChangedOnesAndDropsUnfinishedTasksWhoseEventIsGone() {
        // East of UTC, so that all-day events (kept at UTC midnight) differ from local ones, and
        // yesterday's ends after local midnight.
        val zone = TimeZone.getDefault()
        // Restored in the finally block, so later tests do not inherit this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"))
        try { syncFollowsTheCalendar(LocalDate.now().plusDays(1)) } finally { TimeZone.setDefault(zone) }
    }

    private fun syncFollowsTheCalendar(tomorrow: LocalDate) {
        AppTestSupport.setUp()
        val kept = addEvent("Dentista", tomorrow.atTime(9, 0), tomorrow.atTime(10, 0))
        val removed = addEvent("Reunión", tomorrow.atTime(11, 0), tomorrow.atTime(12, 0))
        val finished = addEvent("Gimnasio", tomorrow.atTime(13, 0), tomorrow.atTime(14, 0))
        // An all-day event covering yesterday, which must not become a task.
        addEvent("Ayer", tomorrow.minusDays(2).atStartOfDay(), tomorrow.minusDays(1).atStartOfDay(), allDay = true)
        // Only the three timed events count here, not the all-day one.
        assertEquals(3, sync())
        val byEvent = runBlocking { tasks.getAllTasks() }.associateBy { it.calendarEventId }
        runBlocking {
            // These local changes test that the next sync restores Dentista from its event and
            // keeps the finished task.
            tasks.finishTask(byEvent.getValue(finished).id)
            tasks.updateTask(byEvent.getValue(kept).copy(title = "Viejo", scheduledTime = tomorrow.atTime(8, 0)))
        }
        // Reunión's task is unfinished and is dropped. Gimnasio's task is finished and stays,
        // although its event is gone.
        listOf(removed, finished).forEach { app.contentResolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, it), null, null) }
        addEvent("Feriado", tomorrow.plusDays(1).atStartOfDay(), tomorrow.plusDays(2).atStartOfDay(), allDay = true)

        // Only Feriado is counted. Restoring Dentista's title and time does not add to the count.
        assertEquals(1, sync())

        val after = runBlocking { tasks.getAllTasks() }
        assertEquals(listOf("Dentista", "Gimnasio", "Feriado"), after.map { it.title })
        assertEquals(tomorrow.atTime(9, 0), after[0].scheduledTime)
        assertTrue(after[1].isFinished)
        // The all-day event is stored at UTC midnight but is scheduled at local midnight.
        assertEquals(tomorrow.plusDays(1).atStartOfDay(), after[2].scheduledTime)
        assertTrue(after[2].isAllDay)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun withoutCalendarPermissionTheSyncFailsRemindersStillRunAndTheAgendaAsksForIt() {
        AppTestSupport.setUp(calendarPermission = false)
        val task = Task(title = "Dentista", scheduledTime = LocalDateTime.now().plusHours(2))
        runBlocking { tasks.insertTask(task) }
        // Unconfined starts collecting at once, before the service is started, so the first
        // calendar event it captures is the sync failure.
        val failed = CoroutineScope(Dispatchers.Unconfined).async { graph.eventBus.get().calendarEvents.first() }
        val service = startService()
        // Waits for both the failure and a computed reminder, so a reminder must still be
        // scheduled without calendar access.
        awaitUntil { failed.isCompleted && tasks.getTaskById(task.id)!!.nextReminderTime != null }
        assertEquals(CalendarEvent.SyncFailed("Sin permiso de calendario"), failed.getCompleted())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("Se necesita permiso").assertIsDisplayed()
        service.destroy()
    }

    @Test
    fun keepAliveWorkerStartsTheServiceOnlyWhenItIsNotRunning() {
        AppTestSupport.setUp()
        // The service is created without a start. Clearing the started services drops the start
        // the Application asked for, so the next checks see only what the worker does.
        val service = Robolectric.buildService(OblelinNotificationService::class.java).create()
        shadowOf(app).clearStartedServices()
        val keepAlive = { runBlocking { TestListenableWorkerBuilder<NotificationWorker>(app).setWorkerFactory(graph.workerFactory).build().doWork() } }
        keepAlive()
        // The service is running, so the worker starts nothing.
        assertNull(shadowOf(app).nextStartedService)
        service.destroy()
        // With the service destroyed, the worker must start it again.
        keepAlive()
        assertEquals(OblelinNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
