/*
 * Builds the today tab from two view models: MainViewModel supplies loading, error, countdown,
 * today's tasks and the last activity time, and TomorrowViewModel supplies tomorrow's list. Each
 * piece of state turns into optional items of one LazyColumn in a fixed order, from progress bar
 * to last-activity line. Card actions are forwarded to MainViewModel by task id, and a card tap
 * navigates to the task_detail route.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.presentation.components.TaskCard
import com.oblelin.app.presentation.components.TaskCardSlots
import com.oblelin.app.presentation.viewmodels.MainViewModel
import com.oblelin.app.presentation.viewmodels.TomorrowViewModel
import java.time.format.DateTimeFormatter

/**
 * The today tab: the countdown to the next alarm, today's tasks as cards and tomorrow's tasks.
 */
@Composable
fun TodayScreen(
    navController: NavController,
    viewModel: MainViewModel = hiltViewModel(),
    tomorrowViewModel: TomorrowViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val tomorrow by tomorrowViewModel.tasksForTomorrow.collectAsStateWithLifecycle()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are added only when their state is present, so the list's order stays the same
        // while sections come and go.
        if (uiState.isLoading) item { LinearProgressIndicator() }
        uiState.error?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
        uiState.countdown?.let { countdown ->
            item {
                // Splits a Duration into hours, minutes and seconds: for 1 h 5 min 9 s, toHours is
                // 1, toMinutes 65 % 60 is 5 and seconds 3909 % 60 is 9, giving 01:05:09. Hours are
                // not wrapped, so 25 hours shows as 25.
                Text(
                    text = "Próxima alarma en %02d:%02d:%02d".format(countdown.toHours(), countdown.toMinutes() % 60, countdown.seconds % 60),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        item(content = { TaskCardSlots.pendingTasksHeader() })
        // Finished tasks are filtered out here, not in the view model, so the empty message
        // depends on unfinished ones only.
        val pending = uiState.tasks.filter { !it.isFinished }
        if (pending.isEmpty()) item { Text("Nada pendiente para hoy.") }
        items(pending, key = { it.id }) { task ->
            TaskCard(
                task = task,
                onAcknowledge = { viewModel.acknowledgeTask(task.id) },
                onFinish = { viewModel.finishTask(task.id) },
                onClick = { navController.navigate("task_detail/${task.id}") }
            )
        }
        item { Text("Mañana", style = MaterialTheme.typography.titleMedium) }
        if (tomorrow.isEmpty()) item { Text("Sin tareas para mañana.") }
        // The tomorrow_ prefix keeps these keys distinct from today's raw ids, so a task present
        // in both lists cannot collide as a LazyColumn key.
        items(tomorrow, key = { "tomorrow_${it.id}" }) { task ->
            Text("${task.scheduledTime.format(DateTimeFormatter.ofPattern("HH:mm"))}  ${task.title}")
        }
        // Shown at the very bottom, and only while lastActivityTime is non-null.
        uiState.lastActivityTime?.let { time ->
            item { Text("Última actividad: ${time.format(DateTimeFormatter.ofPattern("HH:mm:ss"))}", style = MaterialTheme.typography.labelSmall) }
        }
    }
}
