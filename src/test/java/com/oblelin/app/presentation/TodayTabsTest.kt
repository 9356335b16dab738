/*
 * Exercises MainActivity's tabs, each opened by its label, against tasks seeded in the repository
 * and the shared graph's event bus, preferences and debug log. The tests cover the today tab's
 * acknowledge and finish actions and the events they emit; the throttled saving of the last
 * activity time; the task list's filter, order and detail link; the tools tab's intents and their
 * fallback toasts; and the debug tab's permission warning and log. Waits poll the semantics tree
 * because loading is asynchronous.
 */
package com.oblelin.app.presentation

import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.MainActivity
import com.oblelin.app.data.preferences.PreferencesRepositoryImpl
import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.Task
import com.oblelin.app.presentation.viewmodels.MainViewModel
import com.oblelin.app.presentation.viewmodels.TimeUpdateCollector
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class TodayTabsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so the repository is fetched from the graph after setUp.
     */
    private val repo get() = graph.taskRepository.get()

    /**
     * Matches the exact text unless substring is set; non-empty means at least one node carries
     * the text.
     */
    private fun seen(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * Requiring Role.Tab keeps the click off other nodes with the same text.
     */
    private fun openTab(label: String) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
    }

    @Test
    fun todayTabShowsTodaysTasksAndAcknowledgesAndFinishesThem() {
        AppTestSupport.setUp()
        val today = LocalDate.now()
        runBlocking {
            // Only t1 is today, and 23:00 keeps it later in the day; t2 is tomorrow and is
            // expected with its "09:00" prefix.
            repo.insertTask(Task(id = "t1", title = "Llamar al banco", scheduledTime = today.atTime(23, 0)))
            repo.insertTask(Task(id = "t2", title = "Comprar pan", scheduledTime = today.plusDays(1).atTime(9, 0)))
        }
        // Synchronized because the Unconfined collector adds from whatever thread emits while the
        // test thread reads.
        val events = Collections.synchronizedList(mutableListOf<TaskEvent>())
        val job = CoroutineScope(Dispatchers.Unconfined).launch { graph.eventBus.get().taskEvents.collect { events += it } }
        openTab("Hoy")
        awaitUntil { seen("Llamar al banco") && seen("09:00  Comprar pan") && seen("Última actividad:", substring = true) }

        compose.onNodeWithText("Entendido").performClick()
        // Acknowledging must both be stored and remove the "Entendido" button.
        awaitUntil { repo.getTaskById("t1")!!.isAcknowledged && !seen("Entendido") }
        compose.onNodeWithText("Finalizar").performClick()
        // With the only task of today finished, the tab shows its empty text.
        awaitUntil { repo.getTaskById("t1")!!.isFinished && seen("Nada pendiente para hoy.") }
        job.cancel()
        // The collector is cancelled first so the list can no longer change, then both events are
        // compared in order.
        assertEquals(listOf(TaskEvent.TaskAcknowledged("t1"), TaskEvent.TaskStatusChanged("t1", "FINISHED", true)), events.toList())
    }

    @Test
    fun lastActivityIsStoredOnlyOnTheMinute() {
        AppTestSupport.setUp()
        // The view model is built straight from the graph's factory with empty extras, without any
        // activity.
        val model = graph.viewModelFactory.create(MainViewModel::class.java, CreationExtras.Empty)
        val prefs = app.getSharedPreferences(PreferencesRepositoryImpl.PREFS_NAME, 0)
        // Reads the stored value straight from SharedPreferences, 0 when the key is absent.
        fun lastActivity() = prefs.getLong("last_activity_time", 0L)
        runBlocking {
            val stored = lastActivity()
            // A time at second 30 must update the UI state but leave the stored value unchanged.
            val halfMinute = LocalDateTime.now().withSecond(30)
            TimeUpdateCollector(model).emit(halfMinute)
            assertEquals(halfMinute, model.uiState.value.lastActivityTime)
            assertEquals(stored, lastActivity())

            // Taken before the emit, so a value saved by the second-0 emit must be at or after it.
            val before = System.currentTimeMillis()
            TimeUpdateCollector(model).emit(LocalDateTime.now().withSecond(0))
            assertTrue(lastActivity() >= before)
        }
    }

    @Test
    fun taskListShowsUnfinishedTasksByTimeAndATaskOpensItsDetail() {
        AppTestSupport.setUp()
        val now = LocalDateTime.now()
        runBlocking {
            // The finished task must be left out, and the other two must be ordered by time:
            // tomorrow at 07:45 comes before two days from now.
            repo.insertTask(Task(title = "Tarea tarde", scheduledTime = now.plusDays(2)))
            repo.insertTask(Task(title = "Tarea hecha", scheduledTime = now.plusHours(1), isFinished = true))
            repo.insertTask(Task(title = "Tarea temprana", scheduledTime = now.plusDays(1).withHour(7).withMinute(45)))
        }
        openTab("Tareas")
        awaitUntil { seen("Tarea tarde") }
        // A node can carry several text entries, so all entries are flattened and filtered down to
        // the titles.
        val titles = compose.onAllNodesWithText("Tarea t", substring = true).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text }.filter { it.startsWith("Tarea t") } }
        assertEquals(listOf("Tarea temprana", "Tarea tarde"), titles)
        assertFalse(seen("Tarea hecha"))

        compose.onNodeWithText("Tarea temprana").performClick()
        // Opening the detail replaces the list: the minuta button and the task's time show while
        // the other title disappears.
        awaitUntil { seen("Agregar minuta") && seen("07:45") && !seen("Tarea tarde") }
    }

    @Test
    fun eachToolStartsItsIntentOrToastsWhenNoAppHandlesIt() {
        AppTestSupport.setUp()
        // mapOf keeps insertion order, so the started-activity indexes and the toast loop follow
        // these four tools in order.
        val tools = mapOf(
            "Calculadora" to "No se encontró una aplicación de calculadora.",
            "Notas" to "No se encontró una aplicación para crear notas.",
            "Diccionario" to "No se pudo abrir el navegador.",
            "Nuevo evento" to "No se encontró una aplicación de calendario."
        )
        openTab("Herramientas")
        val started = tools.keys.map { button ->
            compose.onNodeWithText(button).performClick()
            // nextStartedActivity removes the intent it returns, so each click's intent is read
            // once.
            shadowOf(app).nextStartedActivity
        }
        assertTrue(started[0].action == Intent.ACTION_MAIN && started[0].hasCategory("android.intent.category.APP_CALCULATOR"))
        assertTrue(started[1].action == Intent.ACTION_CREATE_DOCUMENT && started[1].type == "text/plain")
        assertTrue(started[2].action == Intent.ACTION_VIEW && started[2].dataString == "https://dle.rae.es")
        assertTrue(started[3].action == Intent.ACTION_INSERT && started[3].data == CalendarContract.Events.CONTENT_URI)

        // From here, starting an activity that nothing resolves throws, so each tool must fall
        // back to its toast.
        shadowOf(app).checkActivities(true)
        tools.forEach { (button, toast) ->
            compose.onNodeWithText(button).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun debugTabShowsTheLogAndTheMissingCalendarPermission() {
        AppTestSupport.setUp(calendarPermission = false)
        // nanoTime keeps the mark distinct from any other log line.
        val mark = "TEST: marca ${System.nanoTime()}"
        graph.debugLog.get().add(mark)
        openTab("Debug")
        // Without calendar permission the tab reports a critical entry and a troubled status.
        awaitUntil { seen("CRITICAL: Falta el permiso de calendario") && seen("Estado: con problemas") }
        // performScrollToNode fails when no node matches, so this call also asserts the mark is in
        // the log.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(mark, substring = true))
    }
}
