/*
 * Backs the today tab. MainUiState holds today's tasks and a countdown towards the next stored
 * alarm. At construction it subscribes to every event-bus stream and to the clock through helper
 * collectors. It also starts watching today's tasks, runs a calendar sync and starts the
 * countdown. acknowledgeTask and finishTask write through the repository, cancel the task's
 * notification, recompute reminders, and then emit through a helper. Each checkNextAlarm cancels
 * the job held in countdownJob before it starts a new one.
 */
package com.oblelin.app.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.events.EventBus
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
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the today tab: today's tasks, the countdown to the next alarm and the last activity.
 */
data class MainUiState(
    val tasks: List<Task> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val countdown: Duration? = null,
    val lastActivityTime: LocalDateTime? = null
)

@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val calendarSyncUseCase: CalendarSyncUseCase,
    val taskRepository: TaskRepository,
    val preferencesRepository: PreferencesRepository,
    val debugLog: DebugLog,
    private val appStatusManager: AppStatusManager,
    private val reminderEngine: ReminderEngine,
    private val notificationRepository: NotificationRepository,
    private val personalityProvider: PersonalityProvider,
    val eventBus: EventBus,
    val alarmScheduler: AlarmSchedulerUseCase,
    private val timeManager: TimeManager
) : ViewModel() {

    val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /**
     * Holds the running countdown so that stopCountdown can cancel it.
     */
    private var countdownJob: Job? = null

    init {
        viewModelScope.launch { eventBus.alarmEvents.collect(MainAlarmEventCollector(this@MainViewModel)) }
        viewModelScope.launch { eventBus.calendarEvents.collect(MainCalendarEventCollector(this@MainViewModel)) }
        viewModelScope.launch { eventBus.systemEvents.collect(MainSystemEventCollector(this@MainViewModel)) }
        viewModelScope.launch { eventBus.taskEvents.collect(TaskEventLogger(this@MainViewModel)) }
        // This collector runs on its own; observeTodayTasks reads the same clock separately to
        // detect date changes.
        viewModelScope.launch { timeManager.currentTime.collect(TimeUpdateCollector(this@MainViewModel)) }
        viewModelScope.launch { observeTodayTasks() }
        // The sync is not awaited and runs beside the observation of today's tasks.
        viewModelScope.launch { calendarSyncUseCase() }
        // checkNextAlarm launches its own coroutine, so construction does not wait for the
        // preference read.
        checkNextAlarm()
    }

    fun acknowledgeTask(taskId: String) {
        viewModelScope.launch {
            // Order: mark the task, cancel its notification, recompute reminders, then emit.
            taskRepository.acknowledgeTask(taskId)
            notificationRepository.cancelTaskNotification(taskId)
            reminderEngine.initializeOrUpdateAllReminders()
            AcknowledgeTaskEmit(this@MainViewModel, taskId).run()
        }
    }

    fun finishTask(taskId: String) {
        viewModelScope.launch {
            taskRepository.finishTask(taskId)
            notificationRepository.cancelTaskNotification(taskId)
            reminderEngine.initializeOrUpdateAllReminders()
            FinishStatusEmit(this@MainViewModel, taskId).run()
        }
    }

    /** Restarts the countdown towards the next alarm that the scheduler stored. */
    fun checkNextAlarm() {
        viewModelScope.launch {
            // The old countdown is stopped before the read, even when no alarm turns out to be
            // stored.
            stopCountdown()
            // With no stored alarm, the countdown stays stopped and the state's countdown is left
            // as it was.
            val next = preferencesRepository.getNextAlarmTime() ?: return@launch
            // This is negative when the stored time has passed: 08:00 read at 08:05 gives minus
            // five minutes, and the runner receives it as is.
            val remaining = Duration.between(LocalDateTime.now(), next)
            // Launched directly in viewModelScope, not as a child of this coroutine, so only
            // countdownJob or the scope can stop it.
            countdownJob = viewModelScope.launch { CountdownRunner(this@MainViewModel, remaining).run() }
        }
    }

    fun stopCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Zero is not positive: Duration.ZERO gives false, while one second gives true.
     */
    fun Duration.isPositive(): Boolean = !isNegative && !isZero

    /** The tasks of the current date, following the clock past midnight. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun observeTodayTasks() {
        // Only a change of date gets past distinctUntilChanged, for example 23:59 to 00:00.
        // transformLatest then cancels the old day's collection and starts one for the new date.
        timeManager.currentTime.map { it.toLocalDate() }.distinctUntilChanged()
            .transformLatest { date -> TasksForDateCollector(this@MainViewModel)(this, date) }
            .collect { tasks -> _uiState.update { it.copy(tasks = tasks) } }
    }
}
