/*
 * Exercises the reminder engine against the app's own graph under Robolectric. Tasks are written
 * through the repository and reminders are computed by the engine. The resulting alarms and
 * notifications are read back through shadows and fired by hand with deliver. Each test calls
 * AppTestSupport.setUp first, so work queued at startup is cancelled and WorkManager runs
 * synchronously. The tests cover the timing of the first reminder and its acknowledge action, the
 * next reminder chosen for each kind of task, the audit worker catching up on a reminder it
 * missed, and writes that land between the engine's read and its write.
 */
package com.oblelin.app.reminders

import android.app.Notification
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.TestListenableWorkerBuilder
import com.oblelin.app.battery.HuaweiWakeUpManager
import com.oblelin.app.data.alarms.AlarmAuditWorker
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.repositories.TaskRepository
import com.oblelin.app.domain.usecases.CalendarSyncUseCase
import com.oblelin.app.domain.usecases.ReminderEngine
import com.oblelin.app.support.AppTestSupport
import com.oblelin.app.support.AppTestSupport.app
import com.oblelin.app.support.AppTestSupport.awaitUntil
import com.oblelin.app.support.AppTestSupport.graph
import com.oblelin.app.support.deliver
import com.oblelin.app.support.notification
import com.oblelin.app.support.reminderAlarms
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(AndroidJUnit4::class)
class ReminderEngineTest {

    /**
     * A getter, so each use asks the graph's provider again instead of keeping a repository
     * captured when the test object was built.
     */
    private val tasks get() = graph.taskRepository.get()

    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Blocks on the repository and throws if the task no longer exists.
     */
    private fun task(id: String) = runBlocking { tasks.getTaskById(id)!! }

    @Test
    fun upcomingTaskIsRemindedThirtyMinutesBeforeWithEnteradoWhichAcknowledgesIt() {
        AppTestSupport.setUp()
        // Exact alarms are allowed, which is what lets the check on the window length expect
        // WINDOW_EXACT.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Dropping nanoseconds keeps the expected trigger in whole seconds, so it can equal the
        // alarm's epoch millis exactly.
        val dentist = Task(title = "Dentista", scheduledTime = LocalDateTime.now().plusMinutes(40).withNano(0))
        runBlocking {
            tasks.insertTask(dentist)
            graph.reminderEngine.get().initializeOrUpdateAllReminders()
        }
        val alarm = reminderAlarms().single()
        // For example, a start at 10:40:00 gives an alarm at 10:09:59, thirty minutes and one
        // second earlier.
        val expected = dentist.scheduledTime.minusMinutes(30).minusSeconds(1)
        assertEquals(expected.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)

        // The alarm is delivered now, not at its trigger time, so the text below counts the 40
        // minutes still left and not 30. awaitUntil runs the main looper until the notification is
        // posted.
        deliver(alarm.operation!!)
        awaitUntil { notification(dentist.id) != null }
        val reminder = notification(dentist.id)!!
        assertEquals(", en 40 min empieza 'Dentista'. ¿Lo tenés presente?", text(reminder))
        assertEquals(1, task(dentist.id).reminderCount)

        val enterado = reminder.actions.single()
        assertEquals("Enterado", enterado.title)
        deliver(enterado.actionIntent)
        // The acknowledge action must both set the flag and cancel the reminder's notification.
        awaitUntil { tasks.getTaskById(dentist.id)!!.isAcknowledged && notification(dentist.id) == null }
    }

    @Test
    fun eachKindOfTaskGetsItsOwnNextReminder() {
        AppTestSupport.setUp()
        // Whole seconds, so the plusMinutes equalities below compare exactly with the stored
        // values.
        val now = LocalDateTime.now().withNano(0)
        val ongoing = Task(title = "En curso", scheduledTime = now.minusMinutes(5))
        val ongoingSeen = ongoing.copy(id = "visto", isAcknowledged = true)
        // Ended an hour ago and last reminded 15 minutes ago, so its next reminder is expected 15
        // minutes from now (last plus 30).
        val late = Task(title = "Atrasada", scheduledTime = now.minusHours(2), endTime = now.minusHours(1), lastReminderTime = now.minusMinutes(15))
        val lateSeen = late.copy(id = "atrasada vista", isAcknowledged = true)
        val todo = Task(title = "Comprar pan", scheduledTime = now, taskType = TaskType.TODO)
        val tomorrowsTodo = todo.copy(id = "mañana", scheduledTime = now.plusDays(1))
        val finished = Task(title = "Hecha", scheduledTime = now.plusMinutes(40), isFinished = true)
        val all = listOf(ongoing, ongoingSeen, late, lateSeen, todo, tomorrowsTodo, finished)
        runBlocking {
            all.forEach { tasks.insertTask(it) }
            graph.reminderEngine.get().initializeOrUpdateAllReminders()
        }
        val after = LocalDateTime.now()
        val next = all.associate { it.id to task(it.id).nextReminderTime }

        // Counted from the start and from the last reminder, not from this recompute.
        assertEquals(ongoing.scheduledTime.plusMinutes(10), next[ongoing.id])
        assertEquals(late.lastReminderTime!!.plusMinutes(30), next[late.id])
        val todoNext = next[todo.id]!!
        assertTrue(todoNext.isAfter(now) && todoNext.minute == 5 && todoNext.second == 0 && todoNext.isBefore(after.plusMinutes(66)))
        // The title is the failure message. Acknowledged, finished and tomorrow's tasks get no
        // next reminder.
        listOf(ongoingSeen, lateSeen, tomorrowsTodo, finished).forEach { assertNull(it.title, next[it.id]) }
        assertEquals(3, reminderAlarms().size)
    }

    @Test
    fun auditSendsTheReminderMissedWhileTheAppWasDeadButNotOneAlreadySent() {
        AppTestSupport.setUp()
        val now = LocalDateTime.now()
        // Both tasks were due two minutes ago. Only this one was never sent, while the next one
        // has a lastReminderTime after its due time.
        val missed = Task(title = "Dentista", scheduledTime = now.plusMinutes(20), nextReminderTime = now.minusMinutes(2))
        val sent = Task(title = "Reunión", scheduledTime = now.plusMinutes(25), nextReminderTime = now.minusMinutes(2), lastReminderTime = now.minusMinutes(1))
        runBlocking {
            tasks.insertTask(missed)
            tasks.insertTask(sent)
            // The audit worker is run directly through the graph's factory, which supplies its
            // dependencies.
            TestListenableWorkerBuilder<AlarmAuditWorker>(app).setWorkerFactory(graph.workerFactory).build().doWork()
        }
        assertEquals(", en 20 min empieza 'Dentista'. ¿Lo tenés presente?", text(notification(missed.id)!!))
        assertEquals(1, task(missed.id).reminderCount)
        assertNull(notification(sent.id))
        assertEquals(0, task(sent.id).reminderCount)
    }

    @Test
    fun anAcknowledgeOrFinishThatLandsBetweenAReadAndItsWriteStays() {
        AppTestSupport.setUp()
        val start = LocalDateTime.now().plusMinutes(40).withNano(0)
        // The task's id is built from the event id and the date. The check at the end expects the
        // sync to update this task's title from the event.
        val eventId = AppTestSupport.addEvent("Dentista nuevo", start, start.plusHours(1))
        val synced = Task(id = "cal_${eventId}_${start.toLocalDate()}", title = "Dentista", scheduledTime = start, calendarEventId = eventId)
        val meeting = Task(title = "Reunión", scheduledTime = start)
        // Runs once, right after the next read, as another writer would.
        var meanwhile: suspend () -> Unit = {}
        // Delegates everything to the real repository but hooks the two reads. The pending write
        // runs right after the read returns and is then reset, so it fires only once.
        val racing = object : TaskRepository by tasks {
            override suspend fun getAllTasks() = tasks.getAllTasks().also { meanwhile(); meanwhile = {} }
            override suspend fun getTaskById(taskId: String) = tasks.getTaskById(taskId).also { meanwhile(); meanwhile = {} }
        }
        graph.run {
            // The engine and the sync are built by hand on the racing repository, with every other
            // dependency taken from the graph.
            val engine = ReminderEngine(racing, notificationRepository.get(), preferencesRepository.get(), debugLog.get(),
                personalityProvider.get(), HuaweiWakeUpManager(app, debugLog.get()), eventBus.get(), app)
            val sync = CalendarSyncUseCase(calendarRepository.get(), racing, engine, debugLog.get(), appStatusManager.get(), notificationRepository.get(), eventBus.get())
            runBlocking {
                tasks.insertTask(synced)
                tasks.insertTask(meeting)
                // The acknowledge lands after processReminder reads the meeting. The reminder is
                // still counted, and the acknowledge must not be overwritten.
                meanwhile = { tasks.acknowledgeTask(meeting.id) }
                engine.processReminder(meeting.id)
                // The finish lands during the full recompute, after its first read of the tasks.
                meanwhile = { tasks.finishTask(synced.id) }
                engine.initializeOrUpdateAllReminders()
                // The acknowledge lands after the sync's first read. Both it and the earlier
                // finish must survive the sync's title update.
                meanwhile = { tasks.acknowledgeTask(synced.id) }
                sync()
            }
        }
        assertTrue(task(meeting.id).let { it.isAcknowledged && it.reminderCount == 1 })
        assertTrue(task(synced.id).let { it.isFinished && it.isAcknowledged && it.title == "Dentista nuevo" })
    }
}
