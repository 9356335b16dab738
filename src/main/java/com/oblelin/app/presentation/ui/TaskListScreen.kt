/*
 * Shows TaskListViewModel's tasks as clickable cards, each with its date and time, its title and a
 * relative-time line from getRelativeTimeText. While the state is loading only a spinner is drawn
 * and the list is skipped entirely. Tapping a card navigates to the task_detail route carrying the
 * task's id.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.presentation.ui.home.util.getRelativeTimeText
import com.oblelin.app.presentation.viewmodels.TaskListViewModel
import java.time.format.DateTimeFormatter

/**
 * The task list tab: every unfinished task by time; a task opens its detail.
 */
@Composable
fun TaskListScreen(navController: NavController, viewModel: TaskListViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    if (uiState.isLoading) {
        CircularProgressIndicator(modifier = Modifier.padding(32.dp))
        // Returning from the composable emits nothing else on this pass; the list appears on the
        // recomposition after isLoading turns false.
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item { Text("Tareas pendientes", style = MaterialTheme.typography.titleLarge) }
        // The empty message is an extra item; the title item is shown either way.
        if (uiState.tasks.isEmpty()) item { Text("No hay tareas pendientes.") }
        // Keyed by id so cards keep their identity as the list changes; LazyColumn rejects two
        // items with the same key.
        items(uiState.tasks, key = { it.id }) { task ->
            Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("task_detail/${task.id}") }) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // Pattern dd/MM HH:mm with no year: 3 March at 9:05 shows as 03/03 09:05.
                    Text(task.scheduledTime.format(DateTimeFormatter.ofPattern("dd/MM HH:mm")), style = MaterialTheme.typography.labelMedium)
                    Text(task.title, style = MaterialTheme.typography.titleMedium)
                    Text(getRelativeTimeText(task), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
