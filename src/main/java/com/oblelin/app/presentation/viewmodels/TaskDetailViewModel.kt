/*
 * Edits the task whose taskId comes from the SavedStateHandle, while the state mirrors the task
 * that the repository observes. Every edit runs under editLock as read, change, save. It rereads
 * the task, applies a changed copy, stores it, and emits TaskUpdated. It then recomputes reminders
 * when asked to and shows a toast that clears itself. requeueWithContext builds Oblelin's reply
 * from the personality text first, then takes the same save path.
 */
package com.oblelin.app.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.ConversationEntry
import com.oblelin.app.domain.models.Sender
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import com.oblelin.app.domain.usecases.ReminderEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * toastMessage is set by showToast and reset to null by its timer.
 */
data class TaskDetailUiState(
    val task: Task? = null,
    val toastMessage: String? = null
)

/**
 * One task, by the taskId of its route: its priority, location and travel time, its minutas and
 * the conversation with Oblelin.
 */
@HiltViewModel
class TaskDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val taskRepository: TaskRepository,
    private val preferencesRepository: PreferencesRepository,
    private val personalityProvider: PersonalityProvider,
    private val notificationRepository: NotificationRepository,
    private val reminderEngine: ReminderEngine,
    private val eventBus: EventBus,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the route carries no taskId, so this view
     * model cannot be built without one.
     */
    private val taskId: String = checkNotNull(savedStateHandle["taskId"])

    private val _uiState = MutableStateFlow(TaskDetailUiState())
    val uiState: StateFlow<TaskDetailUiState> = _uiState.asStateFlow()

    /**
     * Holds the timer of the current toast so that a newer toast can cancel it.
     */
    private var toastJob: Job? = null

    /** One change at a time, so that quick taps do not overwrite each other. */
    private val editLock = Mutex()

    init {
        viewModelScope.launch {
            // Each emission of the repository's observation replaces task in the state.
            taskRepository.observeTask(taskId).collect { task -> _uiState.update { it.copy(task = task) } }
        }
    }

    fun updateTaskPriority(priority: TaskPriority) {
        // getValue throws NoSuchElementException for any priority missing from PRIORITY_NAMES.
        // HIGH gives the toast Prioridad Alta.
        edit("Prioridad ${PRIORITY_NAMES.getValue(priority)}", recompute = true) { it.copy(priority = priority) }
    }

    /** "office", "nearby" and "far" set their travel time; "custom" takes the minutes given. */
    fun updateTaskLocation(location: String, customMinutes: Int? = null) {
        // customMinutes wins over the table for any location. nearby with no minutes gives 15 and
        // the toast Viaje de 15 min. custom with 30 gives 30. custom with null, or an unknown
        // name, returns without a change.
        val minutes = customMinutes ?: TRAVEL_MINUTES[location] ?: return
        edit("Viaje de $minutes min", recompute = true) { it.copy(locationContext = location, travelTimeMinutes = minutes) }
    }

    /** A blank minuta is refused. */
    fun addMinuta(text: String) {
        if (text.isBlank()) return
        // Stored trimmed as the user's entry. Reminders are not recomputed, since only the log
        // changes.
        edit("Minuta agregada", recompute = false) { it.copy(conversationLog = it.conversationLog + ConversationEntry(Sender.USUARIO, text.trim())) }
    }

    /** The user's context goes into the log, Oblelin answers in the chosen personality, and the reminders are recomputed. */
    fun requeueWithContext(task: Task, context: String) {
        viewModelScope.launch {
            // The settings read and the reply text happen before the lock is taken, so the lock
            // covers only the reread and the save.
            val settings = preferencesRepository.getSettings()
            // Placeholders are passed as a map from the literal tokens to the context, the task
            // title and the user name.
            val answer = personalityProvider.get(
                settings.personalityProfile,
                "requeue.response",
                mapOf("{CONTEXT}" to context, "{TASK_NAME}" to task.title, "{USER_NAME}" to settings.userName)
            )
            editLock.withLock {
                // Inside this method, context is the String argument, not the injected Context.
                // The task is reread by id under the lock, so any edit saved since the caller's
                // copy is kept. If the task is gone by now, nothing is saved and no toast is
                // shown.
                val current = taskRepository.getTaskById(task.id) ?: return@launch
                save(
                    current.copy(conversationLog = current.conversationLog + ConversationEntry(Sender.USUARIO, context) + ConversationEntry(Sender.OBLELIN, answer)),
                    "Tarea reencolada",
                    recompute = true
                )
            }
        }
    }

    private fun edit(toast: String, recompute: Boolean, change: (Task) -> Task) {
        viewModelScope.launch {
            editLock.withLock {
                // Reading inside the lock makes each change apply to the result of the one before:
                // two quick priority taps end with the second value. If the task is missing, the
                // change is not run and no toast is shown.
                val task = taskRepository.getTaskById(taskId) ?: return@launch
                save(change(task), toast, recompute)
            }
        }
    }

    private suspend fun save(task: Task, toast: String, recompute: Boolean) {
        // Order: store, announce, optionally recompute reminders, then toast, so the toast appears
        // only after the rest has finished.
        taskRepository.updateTask(task)
        eventBus.emit(TaskEvent.TaskUpdated(task.id))
        if (recompute) reminderEngine.initializeOrUpdateAllReminders()
        showToast(toast)
    }

    /** The toast goes away by itself after TOAST_MILLIS. */
    private fun showToast(message: String) {
        // Cancelling the earlier timer gives a new message its full 2500 ms; otherwise an older
        // timer could clear the newer message early.
        toastJob?.cancel()
        _uiState.update { it.copy(toastMessage = message) }
        toastJob = viewModelScope.launch {
            delay(TOAST_MILLIS)
            _uiState.update { it.copy(toastMessage = null) }
        }
    }

    companion object {
        private const val TOAST_MILLIS = 2500L
        /**
         * Minutes of travel per location. custom has no entry here and needs customMinutes.
         */
        private val TRAVEL_MINUTES = mapOf("office" to 0, "nearby" to 15, "far" to 45)
        private val PRIORITY_NAMES = mapOf(TaskPriority.NORMAL to "Normal", TaskPriority.HIGH to "Alta", TaskPriority.CRITICAL to "Crítica")
    }
}
