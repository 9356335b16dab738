/*
 * Tests how a task's type and status choose a ReminderStrategy. It also checks each strategy's
 * next reminder time and its message from the "sargento" personality. Most cases use a fixed day,
 * 2030-05-06, and the task Yoga at 10:00. That task ends at 11:00 by the later comments, so each
 * expected time can be traced by hand. One test goes through ReminderStrategy.fromTask with times
 * relative to the real clock.
 */
package com.oblelin.app.domain

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskStatus
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.usecases.NoReminderStrategy
import com.oblelin.app.domain.usecases.OngoingReminderStrategy
import com.oblelin.app.domain.usecases.PastReminderStrategy
import com.oblelin.app.domain.usecases.ReminderStrategy
import com.oblelin.app.domain.usecases.TodoReminderStrategy
import com.oblelin.app.domain.usecases.UpcomingReminderStrategy
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ReminderStrategyTest {

    private val settings = AppSettings(userName = "Ana", personalityProfile = "sargento")
    private val personalities = PersonalityProvider()

    private fun at(hour: Int, minute: Int, second: Int = 0) = LocalDateTime.of(2030, 5, 6, hour, minute, second)

    private val event = Task(title = "Yoga", scheduledTime = at(10, 0))
    private val critical = UpcomingReminderStrategy(false, isCritical = true)
    /**
     * With 40 min of travel, departure for the 10:00 task is at 09:20.
     */
    private val leavesAt920 = event.copy(travelTimeMinutes = 40, priority = TaskPriority.CRITICAL)

    @Test
    fun fromTaskPicksTheStrategyByTypeAndStatus() {
        val now = LocalDateTime.now()
        fun pick(task: Task) = ReminderStrategy.fromTask(task, settings)
        val upcoming = Task(title = "A", scheduledTime = now.plusHours(3), travelTimeMinutes = 60)
        // An unacknowledged upcoming task offers only the ACKNOWLEDGE action.
        assertEquals(listOf(NotificationAction.ACKNOWLEDGE), (pick(upcoming) as UpcomingReminderStrategy).actions)
        assertTrue(pick(upcoming.copy(isAcknowledged = true)).actions.isEmpty())
        // Only CRITICAL brings the pre-alert; HIGH gets the plain first reminder.
        fun next(priority: TaskPriority) = pick(upcoming.copy(priority = priority)).getNextReminderTime(upcoming, now, settings)
        // 65 min is the 60 min of travel plus a pre-alert five minutes before leaving.
        assertEquals(upcoming.scheduledTime.minusMinutes(65), next(TaskPriority.CRITICAL))
        // This is 30 min and 1 s before the scheduled time, the same first step as in
        // upcomingAndCriticalReminderTimes.
        assertEquals(upcoming.scheduledTime.minusSeconds(30 * 60 + 1), next(TaskPriority.HIGH))
        assertTrue(pick(Task(title = "B", scheduledTime = now.minusMinutes(10))) is OngoingReminderStrategy)
        val delayed = Task(title = "C", scheduledTime = now.minusHours(2))
        // It is two hours past its start, so past its end as well.
        assertTrue(pick(delayed) is PastReminderStrategy)
        // Finished comes first, then the to-do states.
        assertEquals(TaskStatus.FINISHED, delayed.copy(isFinished = true).status)
        // NoReminderStrategy is one shared object, so it is checked by identity.
        assertSame(NoReminderStrategy, pick(delayed.copy(isFinished = true)))
        val todo = Task(title = "D", scheduledTime = LocalDate.now().atTime(12, 0), taskType = TaskType.TODO)
        assertEquals(TaskStatus.TODO, todo.status)
        assertEquals(TaskStatus.IN_PROGRESS, todo.copy(startedAt = now).status)
        assertTrue(pick(todo) is TodoReminderStrategy)
        // A to-do from yesterday gets no reminders.
        assertSame(NoReminderStrategy, pick(todo.copy(scheduledTime = todo.scheduledTime.minusDays(1))))
    }

    @Test
    fun messagesComeFromTheChosenPersonality() {
        fun message(s: ReminderStrategy, task: Task, now: LocalDateTime) = s.getMessage(task, now, settings, personalities)
        // 9m30s before the event reads as 10 minutes.
        assertEquals("¡Ana! 'Yoga' en 10 min. ¡Confirmá ya!", message(UpcomingReminderStrategy(false), event, at(9, 50, 30)))
        // Both expected texts fit whole minutes left plus one: 9 min at 09:50:30 shows 10, and 60
        // min at 09:00 shows 61. The leave time is that figure minus 15 min of travel, which gives
        // 46.
        assertEquals("¡Atento, Ana! 'Yoga' en 61 min. (salir en 46 min)", message(UpcomingReminderStrategy(true), event.copy(travelTimeMinutes = 15), at(9, 0)))
        assertEquals("'Yoga' en curso. ¡Sin distracciones, Ana!", message(OngoingReminderStrategy(true), event, at(10, 20)))
        // Lateness is counted from the end at 11:00, so 11:45 is 45 min.
        assertEquals("¡Ana! 'Yoga' venció hace 45 min. ¡Inaceptable!", message(PastReminderStrategy(false), event, at(11, 45)))
        // 09:15 is five minutes before the 09:20 departure.
        assertEquals("¡Atención! En 5 minutos tenés que salir para 'Yoga'.", message(critical, leavesAt920, at(9, 15)))
        assertEquals("¡SALÍ AHORA! Tenés que estar yendo a 'Yoga'.", message(critical, leavesAt920, at(9, 18)))
    }

    @Test
    fun personalityFallsBackToTheDefaultThenToTheKey() {
        // The unknown profile "nadie" falls back to the default text, with {DURATION} replaced.
        assertEquals("Tuviste 1 h libres.", personalities.get("nadie", "free_time.past", mapOf("{DURATION}" to "1 h")))
        // A key missing from the profile comes back as the key itself.
        assertEquals("sin.mensaje", personalities.get("zen", "sin.mensaje"))
    }

    @Test
    fun upcomingAndCriticalReminderTimes() {
        val plain = UpcomingReminderStrategy(false)
        // Each result is fed back as the new now until null ends the sequence. This gives 30, 15,
        // 5 and 0 min before 10:00, each one second earlier.
        val times = generateSequence(plain.getNextReminderTime(event, at(9, 0), settings)) { plain.getNextReminderTime(event, it, settings) }
        assertEquals(listOf(at(9, 29, 59), at(9, 44, 59), at(9, 54, 59), at(9, 59, 59)), times.toList())
        assertEquals(at(9, 15), critical.getNextReminderTime(leavesAt920, at(9, 0), settings))
        // A reminderCount of 1 means the pre-alert was already sent, so the plain 09:29:59 step
        // follows.
        assertEquals(at(9, 29, 59), critical.getNextReminderTime(leavesAt920.copy(reminderCount = 1), at(9, 0), settings))
        // Between the pre-alert and the leave time, the pre-alert is due now.
        assertEquals(at(9, 17), critical.getNextReminderTime(leavesAt920, at(9, 17), settings))
    }

    @Test
    fun ongoingPastAndTodoReminderTimes() {
        val ongoing = OngoingReminderStrategy(false)
        // Counted from the last reminder, so a recompute in between keeps the time.
        assertEquals(at(10, 30), ongoing.getNextReminderTime(event.copy(lastReminderTime = at(10, 20)), at(10, 25), settings))
        // The next step after 10:50 would reach the 11:00 end, so none is given.
        assertNull(ongoing.getNextReminderTime(event.copy(lastReminderTime = at(10, 50)), at(10, 55), settings))
        assertNull(OngoingReminderStrategy(true).getNextReminderTime(event, at(10, 20), settings))
        // Past reminders are 30 min apart: 11:30 gives 12:00.
        assertEquals(at(12, 0), PastReminderStrategy(false).getNextReminderTime(event.copy(lastReminderTime = at(11, 30)), at(11, 45), settings))
        // None sent since the end (11:00): the one due at 11:30 is due now.
        assertEquals(at(11, 45), PastReminderStrategy(false).getNextReminderTime(event, at(11, 45), settings))
        assertNull(PastReminderStrategy(true).getNextReminderTime(event, at(11, 30), settings))
        // The next :05 strictly after now: 14:03:20 gives 14:05, while exactly 14:05 gives 15:05.
        assertEquals(at(14, 5), TodoReminderStrategy().getNextReminderTime(event, at(14, 3, 20), settings))
        assertEquals(at(15, 5), TodoReminderStrategy().getNextReminderTime(event, at(14, 5), settings))
    }
}
