/*
 * Reads the device calendar from today to seven days ahead and mirrors it into tasks. Each
 * instance gets the id cal_<eventId>_<start date>, so a later sync finds the same task again. A
 * new instance is inserted and announced with a notification. A changed one has only its calendar
 * fields rewritten, which keeps its acknowledgement and reminder state. After a successful sync,
 * every reminder is recomputed, and the outcome is logged, posted on the bus and returned.
 */
package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.CalendarEvent
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.permissions.AppStatusManager
import com.oblelin.app.domain.repositories.CalendarRepository
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.domain.repositories.TaskRepository
import java.time.LocalDate

/**
 * Turns the device calendar's next seven days into tasks: new events become EVENT tasks, changed
 * ones update theirs, and unfinished tasks whose event is gone are removed.
 */
class CalendarSyncUseCase(
    private val calendarRepository: CalendarRepository,
    private val taskRepository: TaskRepository,
    private val reminderEngine: ReminderEngine,
    private val debugLog: DebugLog,
    private val appStatusManager: AppStatusManager,
    private val notificationRepository: NotificationRepository,
    private val eventBus: EventBus
) {
    /** Returns the number of new tasks, or -1 when the sync failed. */
    suspend operator fun invoke(): Int {
        // Without read permission nothing is read: -1 tells the caller the sync failed, and
        // listeners get the reason through SyncFailed.
        if (!appStatusManager.hasCalendarPermission()) {
            debugLog.add("SYNC: sin permiso de calendario")
            eventBus.emit(CalendarEvent.SyncFailed("Sin permiso de calendario"))
            return -1
        }
        // An exception stops the sync where it happened. Tasks already written stay, and reminders
        // are not recomputed.
        val newTasks = try {
            sync()
        } catch (e: Exception) {
            debugLog.add("SYNC: error ${e.message}")
            eventBus.emit(CalendarEvent.SyncFailed(e.message ?: e.toString()))
            return -1
        }
        // This runs only after a successful sync, so new or moved events get their alarms.
        reminderEngine.initializeOrUpdateAllReminders()
        debugLog.add("SYNC: $newTasks tareas nuevas")
        eventBus.emit(CalendarEvent.SyncCompleted(newTasks))
        return newTasks
    }

    private suspend fun sync(): Int {
        val today = LocalDate.now()
        val until = today.plusDays(SYNC_DAYS)
        // Only tasks that came from the calendar, keyed by id, so to-dos and other tasks are never
        // matched or deleted here.
        val existing = taskRepository.getAllTasks().filter { it.calendarEventId != null }.associateBy { it.id }
        val seen = HashSet<String>()
        var newTasks = 0
        calendarRepository.getEvents(today, until).forEach { event ->
            val id = "cal_${event.eventId}_${event.start.toLocalDate()}"
            // Each day of a recurring event becomes its own task. If an event moves to another
            // day, its id changes: the old task is deleted below and a new one is inserted and
            // announced.
            seen += id
            val old = existing[id]
            if (old == null) {
                val task = Task(
                    id = id,
                    title = event.title,
                    scheduledTime = event.start,
                    endTime = event.end,
                    taskType = TaskType.EVENT,
                    isAllDay = event.isAllDay,
                    calendarEventId = event.eventId
                )
                taskRepository.insertTask(task)
                notificationRepository.showNewTaskNotification(task)
                newTasks++
            } else if (old.title != event.title || old.scheduledTime != event.start || old.endTime != event.end || old.isAllDay != event.isAllDay) {
                taskRepository.updateEventFields(old.id, event.title, event.start, event.end, event.isAllDay)
            }
        }
        // Only unfinished tasks dated inside the window just read are removed. Days before today
        // or past the window were not read, so an event missing there proves nothing.
        existing.values
            .filter { it.id !in seen && !it.isFinished }
            .filter { val date = it.scheduledTime.toLocalDate(); !date.isBefore(today) && date.isBefore(until) }
            .forEach { taskRepository.deleteTask(it.id) }
        return newTasks
    }

    companion object {
        private const val SYNC_DAYS = 7L
    }
}
