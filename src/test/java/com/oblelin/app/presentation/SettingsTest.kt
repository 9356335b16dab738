/*
 * Checks that the settings and personality screens, both opened from MainActivity's overflow menu,
 * read and write the preferences repository. The first test seeds settings and a task, edits and
 * saves three fields, then follows the new values into the stored next alarm time, the reminder
 * notification's greeting and the task's next reminder time. The second test checks that choosing
 * a personality marks it and lists its raw message templates.
 */
package com.oblelin.app.presentation

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.MainActivity
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The activity must be built before the rule can query it; the menu item is matched by its
     * exact text.
     */
    private fun openFromTheMenu(item: String) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithContentDescription("Más opciones").performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun savedSettingsReachTheRemindersAndTheNextAlarm() {
        AppTestSupport.setUp()
        val graph = AppTestSupport.graph
        val prefs = graph.preferencesRepository.get()
        val tasks = graph.taskRepository.get()
        // Truncated to whole minutes so the equality checks below against the stored alarm and
        // reminder times stay exact.
        val task = Task(title = "Reunión", scheduledTime = LocalDateTime.now().plusHours(2).truncatedTo(ChronoUnit.MINUTES))
        runBlocking { prefs.updateSettings(AppSettings(userName = "Ana", firstReminder = 20)); tasks.insertTask(task) }
        openFromTheMenu("Ajustes")
        compose.onNodeWithText("Tu nombre").assertTextContains("Ana")
        compose.onNodeWithText("Primer recordatorio").assertTextContains("20")

        compose.onNodeWithText("Tu nombre").performTextReplacement("Beto")
        compose.onNodeWithText("Primer recordatorio").performTextReplacement("45")
        compose.onNodeWithText("zen").performClick()
        // The next alarm time is cleared first, so the wait below can only pass once saving has
        // scheduled it again for the task's start.
        runBlocking { prefs.setNextAlarmTime(null) }
        compose.onNodeWithText("Guardar").performScrollTo().performClick()
        awaitUntil { prefs.getNextAlarmTime() == task.scheduledTime }
        // Fields not edited keep their AppSettings defaults, so the whole object is compared.
        assertEquals(AppSettings(userName = "Beto", personalityProfile = "zen", firstReminder = 45), runBlocking { prefs.getSettings() })

        runBlocking { graph.reminderEngine.get().processReminder(task.id) }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(task.id.hashCode())
        // Only the text before " '" is compared, which is the zen greeting built from the new
        // name.
        assertEquals("Respirá, Beto.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().substringBefore(" '"))
        // With a 45-minute first reminder, the next reminder falls 45 minutes and one second
        // before the start; for example, a task at 15:00 gives 14:14:59.
        assertEquals(task.scheduledTime.minusMinutes(45).minusSeconds(1), runBlocking { tasks.getTaskById(task.id)!!.nextReminderTime })
    }

    @Test
    fun personalitiesListsThemAndShowsTheChosenOnesMessages() {
        AppTestSupport.setUp()
        openFromTheMenu("Personalidades")
        listOf("amigable", "sargento", "zen").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("sargento").performClick()
        // The chosen personality is shown with a "▶ " prefix.
        compose.onNodeWithText("▶ sargento").assertIsDisplayed()
        // Messages are listed as key and raw template, with the {DURATION} placeholder left
        // unfilled.
        val message = "free_time.upcoming: Descanso autorizado: {DURATION}."
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(message))
        compose.onNodeWithText(message).assertIsDisplayed()
    }
}
