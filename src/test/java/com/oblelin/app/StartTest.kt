/*
 * Checks that starting the app shows a calendar event in the agenda. The test resets the shared
 * graph, adds one event for tomorrow, runs the service the Application asked for, and starts
 * MainActivity. It then waits until the event has become a stored task, and only after that looks
 * at the screen.
 */
package com.oblelin.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.addEvent
import com.oblelin.app.support.AppTestSupport.awaitUntil
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsTheAgendaWithTheCalendarsEvents() {
        AppTestSupport.setUp()
        val tomorrow = LocalDate.now().plusDays(1)
        addEvent("Reunión de equipo", tomorrow.atTime(10, 0), tomorrow.atTime(11, 0))
        val app = AppTestSupport.app
        // Robolectric does not run requested services by itself, so the pending one is built and
        // started here. If none was requested, this step is skipped.
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(OblelinNotificationService::class.java, it).create().startCommand(0, 1) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Exactly one task is expected from the one event.
        awaitUntil { AppTestSupport.graph.taskRepository.get().getAllTasks().size == 1 }
        // The row may lie below the visible part of the list, so it is scrolled into view first.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Reunión de equipo"))
        compose.onNodeWithText("Reunión de equipo").assertIsDisplayed()
        compose.onNodeWithText("Agenda").assertIsDisplayed()
    }
}
