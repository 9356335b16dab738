/*
 * Opens a task's detail screen from the agenda list and drives its controls, checking both the
 * screen text and the task stored in the repository after each change. The single test goes in
 * order: set priority, pick the far location, override its travel time in a dialog, add a minuta
 * note, then requeue the task from the first action button's popup. Local helpers re-read the
 * stored task, poll for substring text, and format the expected departure time as "(HH:mm)".
 */
package com.oblelin.app.presentation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.MainActivity
import com.oblelin.app.domain.models.Sender
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.awaitUntil
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class TaskDetailTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theDetailEditsPriorityTravelTimeMinutasAndRequeues() {
        AppTestSupport.setUp()
        val repository = AppTestSupport.graph.taskRepository.get()
        val start = LocalDateTime.now().plusHours(3).truncatedTo(ChronoUnit.MINUTES)
        val task = Task(title = "Cliente", scheduledTime = start)
        runBlocking { repository.insertTask(task) }
        // Re-reads the task on each call so every check sees the latest stored values.
        fun stored() = runBlocking { repository.getTaskById(task.id)!! }
        fun await(text: String) = awaitUntil { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Formats the start time minus the travel minutes; for example, a 15:00 start with 45
        // minutes gives "(14:15)".
        fun departure(minutes: Long) = "(${start.minusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm"))})"

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The agenda list is lazy, so the test waits for it and scrolls to the task before tapping
        // it to open the detail.
        awaitUntil { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Cliente"))
        compose.onNodeWithText("Cliente").performClick()
        // "Sin viaje" is the first detail text awaited, before any travel time has been set.
        await("Sin viaje")

        compose.onNodeWithText("Alta").performClick()
        await("Prioridad Alta")
        // The far location gives a 45-minute travel time, which shows as a departure 45 minutes
        // before the start.
        compose.onNodeWithText("Lejos").performClick()
        await(departure(45))

        // The small square beside the location pills opens the travel-time dialog.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Lejos")) and !hasText("", substring = true)).performClick()
        // The dialog's field is found by its prefilled "45" and replaced with 25.
        compose.onNodeWithText("Tiempo de viaje").assertIsDisplayed()
        compose.onNodeWithText("45").performTextReplacement("25")
        compose.onNodeWithText("OK").performClick()
        await(departure(25))
        await("Viaje de 25 min")
        compose.onNodeWithText("Salir en", substring = true).assertExists()
        // After a manual travel time, the stored location context is "custom" rather than the far
        // setting.
        assertEquals(listOf(TaskPriority.HIGH, "custom", 25), stored().let { listOf(it.priority, it.locationContext, it.travelTimeMinutes) })

        // The minuta field is taken as the only text-input node on screen; the clickable nodes
        // beside it are its action buttons.
        val minuta = compose.onNode(hasSetTextAction())
        val actionButtons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction()))
        // Input made only of spaces must leave the last button, the submit button, disabled.
        minuta.performTextInput("   ")
        actionButtons.onLast().assertIsNotEnabled()
        minuta.performTextReplacement("Llevar el informe")
        actionButtons.onLast().performClick()
        await("Llevar el informe")
        compose.onNodeWithText("Llevar el informe").assertIsDisplayed()

        // The first button opens a popup whose first item requeues the task.
        actionButtons.onFirst().performClick()
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup())).onFirst().performClick()
        await("Tarea reencolada")
        val log = stored().conversationLog
        // The log must start with the minuta, then a message about the car trip to the event; the
        // third entry comes from OBLELIN and its text is read from storage, not fixed here.
        assertEquals(listOf("Llevar el informe", "transporte en auto al evento"), log.take(2).map { it.message })
        assertEquals(Sender.OBLELIN, log[2].sender)
        await(log[2].message)
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(log[2].message))
        compose.onNodeWithText(log[2].message).assertIsDisplayed()
    }
}
