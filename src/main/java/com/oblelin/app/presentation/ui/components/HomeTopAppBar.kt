/*
 * Assembles the agenda's top bar from AgendaViewModel state and the items passed in for today. The
 * date and the pending counts are computed here and handed, with the ui state, to
 * HomeTopAppBarContent for the title, while HomeTopAppBarMenuContent fills the overflow menu. The
 * showMenu flag is shared between the more button, the dropdown and the menu content.
 * PendingEventsBadge and PendingTodosBadge pick the singular or plural Spanish label for a count.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.oblelin.app.R
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.DisplayableItem
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The agenda's bar: today's date with the pending events and to-dos, the next alarm, and the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopAppBar(
    viewModel: AgendaViewModel,
    navController: NavController,
    todayItems: List<DisplayableItem>,
    isTitleScrolledOut: Boolean
) {
    // Kept as State rather than unwrapped, and uses collectAsState instead of the lifecycle-aware
    // variant, so collection lasts as long as the bar is composed.
    val uiState = viewModel.uiState.collectAsState()
    // Held with plain remember, so the menu comes back closed after a configuration change.
    val showMenu = remember { mutableStateOf(false) }
    // Recomputed on every recomposition; the Spanish locale gives, for example, "martes 4 de
    // marzo", which becomes "Martes 4 de marzo" after the first letter is capitalised.
    val formattedDate = LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE d 'de' MMMM", Locale("es", "ES")))
        .replaceFirstChar { it.titlecase() }
    // Only unfinished items of each kind are counted, and other DisplayableItem kinds are counted
    // by neither line.
    val pendingEvents = todayItems.count { it is DisplayableItem.Event && !it.task.isFinished }
    val pendingTodos = todayItems.count { it is DisplayableItem.Todo && !it.task.isFinished }
    val content = HomeTopAppBarContent(formattedDate, pendingEvents, pendingTodos, uiState)
    val menu = HomeTopAppBarMenuContent(navController, showMenu)
    TopAppBar(
        title = { content() },
        actions = {
            uiState.value.nextAlarmTime?.let { time ->
                Text(
                    text = "⏰ ${time.format(DateTimeFormatter.ofPattern("HH:mm"))}",
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.labelLarge
                )
            }
            Box {
                // Opening sets the shared flag; the Box anchors the dropdown to this button.
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.home_menu_more))
                }
                // Dismissing by tapping outside clears the same flag that was passed to
                // HomeTopAppBarMenuContent.
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // Runs the menu object's invoke inside the dropdown's content.
                    with(menu) { invoke() }
                }
            }
        },
        // Tall enough for the date and both pending counts.
        expandedHeight = 80.dp,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = if (isTitleScrolledOut) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface
        )
    )
}

@Composable
fun PendingEventsBadge(count: Int) {
    // Only 1 takes the singular; 0 reads "0 eventos pendientes", and PendingTodosBadge below
    // follows the same rule.
    Text(text = if (count == 1) "1 evento pendiente" else "$count eventos pendientes", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
}

@Composable
fun PendingTodosBadge(count: Int) {
    Text(text = if (count == 1) "1 tarea pendiente" else "$count tareas pendientes", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.tertiary)
}
