/*
 * Runs MainActivity under Robolectric and checks the agenda screen through Compose semantics
 * queries against data seeded through AppTestSupport's graph. Each test calls AppTestSupport.setUp
 * first. It then seeds calendar events (addEvent plus the sync use case) or tasks (insertTask),
 * and only after that starts the activity, so the data exists before the screen first reads it.
 * Loading is asynchronous, so the helpers poll or scroll: await waits for an exact-text node, and
 * shows waits for a scrollable container, then scrolls to the node before asserting it is
 * displayed. The last test composes FreeTimeCard on its own in a bare ComponentActivity.
 */
package com.oblelin.app.presentation

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.MainActivity
import com.oblelin.app.data.notifications.NotificationAlarmReceiver
import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.presentation.components.FreeTimeCard
import com.oblelin.app.presentation.viewmodels.DisplayableItem
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.addEvent
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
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
class AgendaScreenTest {

    /**
     * An empty rule starts no activity of its own; the activities built with Robolectric in each
     * test supply the composition that the rule queries.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Captured once, when the test instance is created, and used for every seeded date and
     * expected header.
     */
    private val today = LocalDate.now()
    /**
     * This is a getter, not a stored field, so the repository is fetched from AppTestSupport.graph
     * on each access, which happens after the test's setUp call.
     */
    private val tasks get() = AppTestSupport.graph.taskRepository.get()

    private fun todo(title: String, hour: Int = 10) = Task(title = title, scheduledTime = today.atTime(hour, 0), taskType = TaskType.TODO)

    /**
     * Blocks on the suspend lookup so assertions can read the stored task synchronously; a null
     * result is how the delete check below tells the task is gone.
     */
    private fun find(id: String) = runBlocking { tasks.getTaskById(id) }

    /**
     * setup() moves the activity through create, start and resume, so its content is composed
     * before any query; passing an intent with a "task_id" extra is how a notification tap is
     * simulated.
     */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) {
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * hasText without substring matches only nodes whose text equals the argument exactly.
     */
    private fun await(text: String) = awaitUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for the scrollable agenda list to exist before scrolling it.
     */
    private fun shows(text: String) {
        awaitUntil { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        // A lazy list composes only the visible items, so the container is scrolled until a
        // matching node exists; substring matching lets prefixes such as "Hoy: " match a longer
        // header.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))
        // Scrolls the found node fully into view before asserting it, since it may be only partly
        // visible after the container scroll.
        compose.onNodeWithText(text, substring = true).performScrollTo().assertIsDisplayed()
    }

    @Test
    fun agendaShowsTodaysEventsFreeTimeAndTodosThenTheFollowingDays() {
        AppTestSupport.setUp()
        // Work hours span the whole day, so free time is measured from midnight; for example, the
        // gap before the 10:00 meeting is expected as 00:00 to 10:00, 600 minutes.
        runBlocking { AppTestSupport.graph.preferencesRepository.get().updateSettings(AppSettings(workStartTime = LocalTime.MIN, workEndTime = LocalTime.MAX)) }
        addEvent("Reunión", today.atTime(10, 0), today.atTime(11, 0))
        addEvent("Dentista", today.plusDays(1).atTime(14, 0), today.plusDays(1).atTime(15, 0))
        addEvent("Vuelo", today.plusDays(3).atTime(16, 0), today.plusDays(3).atTime(17, 0))
        runBlocking {
            AppTestSupport.graph.calendarSyncUseCase.get()()
            tasks.insertTask(todo("Comprar pan"))
            tasks.insertTask(todo("Llamar a mamá"))
        }
        start()
        // Days after tomorrow get a full Spanish date heading: weekday, day number, "de" and month
        // name. The pattern yields a lowercase weekday, so the first letter is capitalised to
        // match the screen.
        val laterTitle = today.plusDays(3).format(DateTimeFormatter.ofPattern("EEEE d 'de' MMMM", Locale("es", "ES")))
            .replaceFirstChar { it.titlecase() }
        // Each text is scrolled to in turn, which proves each one is present but not their order.
        // The expected gaps follow each day's first event: 14:00 is 840 minutes and 16:00 is 960
        // minutes after midnight.
        listOf(
            "Hoy: ", "Reunión", "00:00 a 10:00 (600 min)", "Tareas por hacer", "Comprar pan", "Llamar a mamá",
            "Mañana: ", "Dentista", "00:00 a 14:00 (840 min)", laterTitle, "Vuelo", "00:00 a 16:00 (960 min)"
        ).forEach(::shows)
        compose.onNodeWithText("2 tareas pendientes").assertExists()
    }

    @Test
    fun withoutCalendarPermissionAsksForItAndGrantingLoadsTheAgenda() {
        // Starts without READ_CALENDAR, so the agenda shows the permission request instead of
        // events.
        AppTestSupport.setUp(calendarPermission = false)
        addEvent("Dentista", today.plusDays(1).atTime(10, 0), today.plusDays(1).atTime(11, 0))
        start()
        compose.onNodeWithText("Se necesita permiso").assertIsDisplayed()
        // The permission is granted on the shadow application before the click, so the button's
        // flow finds it granted and goes on to load the calendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        compose.onNodeWithText("Conceder permiso").performClick()
        // The wait passes once the sync has stored the event as a task.
        awaitUntil { tasks.getAllTasks().isNotEmpty() }
        shows("Dentista")
    }

    @Test
    fun withNoTaskShowsTheEmptyScreen() {
        AppTestSupport.setUp()
        start()
        // With nothing seeded, the empty-state text is expected on first display.
        compose.onNodeWithText("Todo en orden").assertIsDisplayed()
    }

    @Test
    fun finishingTogglingAndDeletingFromTheAgenda() {
        AppTestSupport.setUp()
        val event = Task(title = "Llamada", scheduledTime = LocalDateTime.now().plusHours(2))
        val pan = todo("Comprar pan")
        val plantas = todo("Regar plantas", 11)
        val engine = AppTestSupport.graph.reminderEngine.get()
        runBlocking { listOf(event, pan, plantas).forEach { tasks.insertTask(it) }; engine.processReminder(event.id) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification id and the alarm's request code are both the task id's hashCode.
        assertTrue(notifications.getNotification(event.id.hashCode()) != null && reminderAlarm(event.id) != null)
        val seen = mutableListOf<TaskEvent>()
        // The Unconfined dispatcher runs the collector in the emitting thread, so each
        // TaskStatusChanged is recorded as soon as it is emitted; the list sizes 1, 2 and 3 gate
        // the steps below.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { AppTestSupport.graph.eventBus.get().taskEvents.collect { if (it is TaskEvent.TaskStatusChanged) seen += it } }
        start()

        shows("Llamada")
        // Finishing the event must also remove its notification and its reminder alarm, as the
        // next three assertions check.
        compose.onNodeWithText("Finalizar").performClick()
        awaitUntil { seen.isNotEmpty() }
        assertTrue(find(event.id)!!.isFinished)
        assertNull(notifications.getNotification(event.id.hashCode()))
        assertNull(reminderAlarm(event.id))

        shows("Comprar pan")
        val box = compose.onAllNodes(isToggleable()).onFirst()
        box.performScrollTo().performClick()
        awaitUntil { seen.size == 2 }
        // Checking the box both finishes the task and stamps startedAt.
        assertTrue(find(pan.id)!!.let { it.isFinished && it.startedAt != null })
        // The same box is clicked again to uncheck it, which must emit a third event and leave the
        // task unfinished.
        box.performScrollTo().performClick()
        awaitUntil { seen.size == 3 }
        assertFalse(find(pan.id)!!.isFinished)
        // The exact event sequence is compared, including each event's status text and flag, in
        // emission order.
        assertEquals(
            listOf(TaskEvent.TaskStatusChanged(event.id, "FINISHED", true), TaskEvent.TaskStatusChanged(pan.id, "FINISHED", true),
                TaskEvent.TaskStatusChanged(pan.id, "IN_PROGRESS", false)),
            seen
        )

        // Each delete button is labelled "Eliminar " plus the task title.
        compose.onNodeWithContentDescription("Eliminar Regar plantas").performScrollTo().performClick()
        awaitUntil { compose.onAllNodes(hasText("Regar plantas")).fetchSemanticsNodes().isEmpty() }
        assertNull(find(plantas.id))
        // The scope is not tied to the test, so the collector is cancelled by hand to stop it
        // outliving the test.
        collector.cancel()
    }

    @Test
    fun aTaskIdFromANotificationScrollsToItsDay() {
        AppTestSupport.setUp()
        // Six days ahead is beyond the first screenful, so the displayed check below only passes
        // if the task_id extra scrolled the list to its day.
        val far = Task(title = "Vacuna", scheduledTime = today.plusDays(6).atTime(10, 0))
        runBlocking { tasks.insertTask(far) }
        start(Intent(app, MainActivity::class.java).putExtra("task_id", far.id))
        await("Vacuna")
        compose.onNodeWithText("Vacuna").assertIsDisplayed()
    }

    @Test
    fun theMenuOpensTheTaskList() {
        AppTestSupport.setUp()
        runBlocking { tasks.insertTask(todo("Comprar pan")) }
        start()
        await("1 tarea pendiente")
        compose.onNodeWithContentDescription("Más opciones").performClick()
        // The tab row also has a "Tareas" label, so the match is limited to nodes inside the popup
        // menu.
        compose.onNode(hasText("Tareas") and hasAnyAncestor(isPopup())).performClick()
        await("Comprar pan")
        compose.onNodeWithText("Tareas pendientes").assertIsDisplayed()
        compose.onNodeWithText("Comprar pan").assertIsDisplayed()
    }

    @Test
    fun aFreeTimeCardGivenAnotherSlotNamesThatSlotsDuration() {
        // Renders FreeTimeCard directly; slot is snapshot state, so the assignment below
        // recomposes the card.
        val from = LocalDateTime.now().plusHours(1)
        var slot by mutableStateOf(DisplayableItem.FreeTime(from, from.plusHours(3), 180))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            FreeTimeCard(slot, AppTestSupport.graph.personalityProvider.get(), AppSettings())
        }
        // The message uses the slot's minutes: 180 is phrased as "3 horas" and 30 as "30 minutos".
        await("Se viene un rato libre de 3 horas. ¡Aprovechalo!")
        slot = DisplayableItem.FreeTime(from, from.plusMinutes(30), 30)
        await("Se viene un rato libre de 30 minutos. ¡Aprovechalo!")
    }

    /** The reminder alarm that ReminderEngine keeps for a task, if any. */
    private fun reminderAlarm(taskId: String): PendingIntent? = PendingIntent.getBroadcast(
        app, taskId.hashCode(), Intent(app, NotificationAlarmReceiver::class.java),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )
}
