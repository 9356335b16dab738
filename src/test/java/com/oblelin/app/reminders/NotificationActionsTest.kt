package com.oblelin.app.reminders

import android.app.Notification
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.data.notifications.NotificationActionReceiver
import com.oblelin.app.data.notifications.NotificationRepositoryImpl
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.presentation.ui.CriticalAlertActivity
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import com.oblelin.app.support.deliver
import com.oblelin.app.support.notification
import com.oblelin.app.support.reminderAlarms
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowPowerManager

@RunWith(AndroidJUnit4::class)
class NotificationActionsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val tasks get() = graph.taskRepository.get()

    /** Inserts the task, has the engine set its alarm and fires it: the alarm's time and the reminder posted. */
    private fun remind(task: Task): Pair<Long, Notification> {
        // Rebuilding every reminder after the insert is what schedules this task's alarm.
        runBlocking {
            tasks.insertTask(task)
            graph.reminderEngine.get().initializeOrUpdateAllReminders()
        }
        // single() fails unless exactly one reminder alarm was set.
        val alarm = reminderAlarms().single()
        // Firing the alarm is what posts the reminder, so the wait below blocks until it is
        // posted.
        deliver(alarm.operation!!)
        awaitUntil { notification(task.id) != null }
        return alarm.triggerAtTime to notification(task.id)!!
    }

    @Test
    fun todoOfTodayOffersYaTermineWhichFinishesItAndStopsItsReminders() {
        AppTestSupport.setUp()
        val todo = Task(title = "Comprar pan", scheduledTime = LocalDateTime.now(), taskType = TaskType.TODO)
        val (_, reminder) = remind(todo)
        assertEquals("Recordatorio pendiente: 'Comprar pan'", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val done = reminder.actions.single()
        assertEquals("Ya terminé", done.title)
        deliver(done.actionIntent)
        // The action must finish the task, remove its notification and leave no reminder alarm.
        awaitUntil { tasks.getTaskById(todo.id)!!.isFinished && notification(todo.id) == null && reminderAlarms().isEmpty() }
    }

    @Test
    fun criticalTaskGetsTheLeaveTimeAlertAtOnceWhoseFullScreenAceptarAcknowledges() {
        AppTestSupport.setUp()
        ShadowBuild.setManufacturer("HUAWEI")
        // Time to leave in two minutes: the alert is due now, before the 30-minute reminder.
        val flight = Task(title = "Vuelo", scheduledTime = LocalDateTime.now().plusMinutes(40), priority = TaskPriority.CRITICAL, travelTimeMinutes = 38)
        val (dueAt, alert) = remind(flight)
        // The alarm is due at or before now, as the leave-time alert is already late.
        assertTrue(dueAt <= Instant.now().toEpochMilli())
        assertEquals(NotificationRepositoryImpl.CRITICAL_CHANNEL, alert.channelId)
        // The alert must also hold a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        // The full-screen PendingIntent's saved intent is used to launch the alert activity
        // directly.
        Robolectric.buildActivity(CriticalAlertActivity::class.java, shadowOf(alert.fullScreenIntent).savedIntent).setup()
        compose.onNodeWithText("¡SALÍ AHORA! Tenés que estar yendo a 'Vuelo'.").assertIsDisplayed()
        compose.onNodeWithText("Aceptar").performClick()
        // Aceptar sends a broadcast to NotificationActionReceiver; Robolectric only records it, so
        // the test delivers it by hand.
        deliver(shadowOf(app).broadcastIntents.single { it.component?.className == NotificationActionReceiver::class.java.name })
        awaitUntil { tasks.getTaskById(flight.id)!!.isAcknowledged }
    }
}
