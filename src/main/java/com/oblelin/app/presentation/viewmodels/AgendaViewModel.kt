/*
 * Drives the agenda. It keeps AgendaUiState current from the stored tasks, the settings and the
 * clock, and works out each day's busy and free stretches inside the work hours. Construction
 * first wires the event-bus collectors, then either starts loading or flags that calendar
 * permission is needed. onPermissionGranted later syncs and starts loading; startLoading runs its
 * body at most once. Finish, reopen and delete write through the repository and then recompute all
 * reminders. A new-day dialog appears when the last opened date is before today, and answering it
 * records today's date.
 */
package com.oblelin.app.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.permissions.AppStatusManager
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import com.oblelin.app.domain.time.TimeManager
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase
import com.oblelin.app.domain.usecases.CalendarSyncUseCase
import com.oblelin.app.domain.usecases.ReminderEngine
import com.oblelin.app.domain.usecases.RolloverTodosUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AgendaViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val taskRepository: TaskRepository,
    private val preferencesRepository: PreferencesRepository,
    private val calendarSyncUseCase: CalendarSyncUseCase,
    val reminderEngine: ReminderEngine,
    val alarmScheduler: AlarmSchedulerUseCase,
    private val timeManager: TimeManager,
    private val appStatusManager: AppStatusManager,
    val notificationRepository: NotificationRepository,
    val personalityProvider: PersonalityProvider,
    val eventBus: EventBus,
    val debugLog: DebugLog
) : ViewModel() {

    /**
     * Starts from the AgendaUiState defaults; init and startLoading then set isLoading and
     * needsPermission.
     */
    val _uiState = MutableStateFlow(AgendaUiState())
    val uiState: StateFlow<AgendaUiState> = _uiState.asStateFlow()

    /**
     * Set to the clock's date on every load pass, not only at start.
     */
    val _currentDate = MutableStateFlow(LocalDate.now())

    private val _showNewDayDialog = MutableStateFlow(false)
    val showNewDayDialog: StateFlow<Boolean> = _showNewDayDialog.asStateFlow()

    private val rolloverTodos = RolloverTodosUseCase(taskRepository)
    /**
     * Becomes non-null once loading has started. startLoading uses it as a once-only guard, and
     * nothing here resets it.
     */
    private var loadJob: Job? = null

    init {
        // collect suspends for as long as its stream runs, so each stream needs its own launched
        // coroutine. Two collects in one launch would leave the second one never reached.
        viewModelScope.launch { eventBus.alarmEvents.collect(AlarmEventCollector(this@AgendaViewModel)) }
        viewModelScope.launch { eventBus.calendarEvents.collect(CalendarEventCollector(this@AgendaViewModel)) }
        viewModelScope.launch { eventBus.systemEvents.collect(SystemEventCollector(this@AgendaViewModel)) }
        // Without calendar permission nothing is loaded: the state raises needsPermission and
        // stops the spinner until onPermissionGranted is called.
        if (appStatusManager.hasCalendarPermission()) {
            startLoading()
        } else {
            _uiState.update { it.copy(needsPermission = true, isLoading = false) }
        }
        // These two run in their own coroutines, so their suspending preference reads do not hold
        // up construction.
        viewModelScope.launch { checkNextAlarm() }
        viewModelScope.launch { checkNewDay() }
    }

    fun onPermissionGranted() {
        _uiState.update { it.copy(needsPermission = false, isLoading = true) }
        // The sync is not awaited: startLoading begins at once and shows whatever observeAllTasks
        // emits.
        viewModelScope.launch { calendarSyncUseCase() }
        startLoading()
    }

    fun onNewDayRefreshAccepted() {
        // The dialog closes at once; the rollover and the date write follow in the background.
        _showNewDayDialog.value = false
        viewModelScope.launch {
            val moved = rolloverTodos()
            debugLog.add("AGENDA: $moved tareas traídas a hoy")
            // Today is recorded only after the rollover returns, so checkNewDay sees today's date
            // next time and shows no dialog.
            preferencesRepository.setLastOpenedDate(LocalDate.now())
        }
    }

    fun onNewDayRefreshDismissed() {
        _showNewDayDialog.value = false
        // Dismissing also records today, so this gap gets no rollover and the dialog does not
        // return today.
        viewModelScope.launch { preferencesRepository.setLastOpenedDate(LocalDate.now()) }
    }

    fun toggleFinishStatus(task: Task) {
        viewModelScope.launch {
            // An unfinished task goes to TaskFinishAction; a finished one is reopened in the
            // branch below.
            if (!task.isFinished) {
                TaskFinishAction(task, this@AgendaViewModel)(task.id)
            } else {
                // The reopen order is save, recompute reminders, then emit. The event carries the
                // status name of the reopened copy, plus false.
                taskRepository.updateTask(task.copy(isFinished = false))
                reminderEngine.initializeOrUpdateAllReminders()
                eventBus.emit(TaskEvent.TaskStatusChanged(task.id, task.copy(isFinished = false).status.name, false))
            }
        }
    }

    fun deleteTask(task: Task) {
        viewModelScope.launch {
            // Deletes the task, cancels its notification, then recomputes reminders.
            taskRepository.deleteTask(task.id)
            notificationRepository.cancelTaskNotification(task.id)
            reminderEngine.initializeOrUpdateAllReminders()
        }
    }

    /** Reads the next alarm that the scheduler stored; one already past is not shown. */
    suspend fun checkNextAlarm() {
        // A stored 08:00 read at 09:15 on the same day becomes null, so no next alarm is shown.
        val next = preferencesRepository.getNextAlarmTime()?.takeIf { it.isAfter(LocalDateTime.now()) }
        _uiState.update { it.copy(nextAlarmTime = next) }
    }

    /**
     * The day's work hours split around its timed events (to-dos take no slot): busy stretches and
     * free slots, in one block whose status says whether any slot is left.
     */
    fun calculateDailyScheduleForDay(date: LocalDate, timedTasks: List<Task>, settings: AppSettings): List<TimeBlock> {
        val today = LocalDate.now()
        // Any past date returns a single IN_THE_PAST block with no items.
        if (date.isBefore(today)) return listOf(TimeBlock(BlockStatus.IN_THE_PAST))
        // Only today can hit this check. With a work end of 18:00, a clock reading of 18:00 or
        // later returns OUTSIDE_WORK_HOURS.
        if (date == today && !LocalTime.now().isBefore(settings.workEndTime)) return listOf(TimeBlock(BlockStatus.OUTSIDE_WORK_HOURS))
        // Only events that start on the given date count, each clipped to the work hours. An event
        // running past midnight is first cut at LocalTime.MAX. With hours 09:00–18:00, an event
        // 07:00–09:30 becomes Busy 09:00–09:30. An event 07:00–08:00 becomes 09:00–08:00, which
        // the next filter drops.
        val busy = timedTasks
            .filter { it.scheduledTime.toLocalDate() == date && !it.isTodo() }
            .map {
                val end = if (it.endTime.toLocalDate() == date) it.endTime.toLocalTime() else LocalTime.MAX
                ScheduleItem.Busy(maxOf(it.scheduledTime.toLocalTime(), settings.workStartTime), minOf(end, settings.workEndTime), it.title)
            }
            .filter { it.start.isBefore(it.end) }
            .sortedWith(BusyStartComparator())
        val items = mutableListOf<ScheduleItem>()
        // cursor is the latest busy end seen so far, and the walk relies on busy being in start
        // order. With hours 09:00–18:00 and busy 10:00–11:00 then 10:30–12:00, the walk adds Free
        // 09:00–10:00 and Busy 10–11, and the cursor moves to 11:00. Since 10:30 is not after
        // 11:00, only Busy 10:30–12:00 is added and the cursor moves to 12:00. The walk then
        // closes with Free 12:00–18:00.
        var cursor = settings.workStartTime
        busy.forEach { item ->
            if (cursor.isBefore(item.start)) items += free(cursor, item.start)
            items += item
            // maxOf stops an event nested inside an earlier, longer one from moving the cursor
            // back.
            cursor = maxOf(cursor, item.end)
        }
        // With no events at all, this adds the whole work day, 09:00–18:00 in the example above.
        if (cursor.isBefore(settings.workEndTime)) items += free(cursor, settings.workEndTime)
        // FULLY_BOOKED only when the busy times leave no gap, such as one event 08:00–19:00
        // clipped to 09:00–18:00.
        val status = if (items.any { it is ScheduleItem.Free }) BlockStatus.HAS_SLOTS else BlockStatus.FULLY_BOOKED
        return listOf(TimeBlock(status, items))
    }

    /** Today's events and free times in time order, then the to-do header and the to-dos. */
    fun buildDisplayableItems(todaysTasks: List<Task>, currentTime: LocalDateTime, settings: AppSettings): List<DisplayableItem> {
        val date = currentTime.toLocalDate()
        // All-day tasks and to-dos are left out of both the event rows and the free-time
        // computation.
        val events = todaysTasks.filter { !it.isTodo() && !it.isAllDay }
        val freeTimes = calculateDailyScheduleForDay(date, events, settings)
            .flatMap { it.items }
            .filterIsInstance<ScheduleItem.Free>()
            .map { DisplayableItem.FreeTime(date.atTime(it.slot.start), date.atTime(it.slot.end), it.slot.durationMinutes) }
        val timed = (events.map { DisplayableItem.Event(it) } + freeTimes).sortedWith(DisplayableItemTimeComparator())
        val todos = todaysTasks.filter { it.isTodo() }.map { DisplayableItem.Todo(it) }
        // The header is added only when at least one to-do exists.
        return if (todos.isEmpty()) timed else timed + DisplayableItem.TodoHeader + todos
    }

    /**
     * durationMinutes counts whole minutes between the bounds, so 12:00 to 18:00 gives 360.
     */
    private fun free(start: LocalTime, end: LocalTime) =
        ScheduleItem.Free(TimeSlot(start, end, "Tiempo libre", ChronoUnit.MINUTES.between(start, end)))

    private fun startLoading() {
        if (loadJob != null) return
        loadJob = viewModelScope.launch {
            // Truncating to the minute and dropping repeats means ticks within one minute cause no
            // reload.
            val minutes = timeManager.currentTime.map { it.truncatedTo(ChronoUnit.MINUTES) }.distinctUntilChanged()
            // Any change in tasks, settings or minute re-runs the block. collectLatest cancels a
            // run still in progress when a newer triple arrives.
            combine(taskRepository.observeAllTasks(), preferencesRepository.settings, minutes) { tasks, settings, now ->
                Triple(tasks, settings, now)
            }.collectLatest { (tasks, settings, now) ->
                _currentDate.value = now.toLocalDate()
                // With no tasks, the state is cleared here directly, which also ends the loading
                // spinner.
                if (tasks.isEmpty()) {
                    _uiState.update { it.copy(daysInfo = emptyList(), todayItems = emptyList(), isLoading = false, currentTime = now, settings = settings) }
                } else {
                    AgendaDataLoader(this@AgendaViewModel, now.toLocalDate())(tasks, settings, now)
                }
            }
        }
    }

    /** The new-day dialog shows when the agenda opens on a later day than the last one. */
    private suspend fun checkNewDay() {
        val today = LocalDate.now()
        val last = preferencesRepository.getLastOpenedDate()
        // Only a strictly earlier stored date shows the dialog; the same day or a later one does
        // nothing.
        if (last != null && last.isBefore(today)) {
            _showNewDayDialog.value = true
        } else if (last == null) {
            // On first run, today is stored and no dialog is shown.
            preferencesRepository.setLastOpenedDate(today)
        }
    }
}
