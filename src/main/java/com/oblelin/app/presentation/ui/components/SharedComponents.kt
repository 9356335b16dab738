package com.oblelin.app.presentation.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.oblelin.app.R
import com.oblelin.app.domain.models.Task
import com.oblelin.app.presentation.ui.home.util.getRelativeTimeText
import com.oblelin.app.presentation.ui.home.util.toColor
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.BlockStatus
import com.oblelin.app.presentation.viewmodels.ScheduleItem
import com.oblelin.app.presentation.viewmodels.TimeBlock
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * A 24-hour clock with leading zeros, so half past nine in the evening prints 21:30. Event rows
 * and free-slot lines both use it.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * An event row: opens its detail; a highlighted row fades back after HIGHLIGHT_MILLIS and calls
 * back; an unfinished one offers Finalizar.
 */
@Composable
fun EventListItem(
    task: Task,
    viewModel: AgendaViewModel,
    navController: NavController,
    isHighlighted: Boolean,
    onHighlightConsumed: () -> Unit
) {
    // Animates between the two container colors whenever isHighlighted flips, rather than
    // switching at once.
    val background by animateColorAsState(
        targetValue = if (isHighlighted) MaterialTheme.colorScheme.tertiaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        label = "highlight"
    )
    // Keyed on isHighlighted. If the flag turns false before HIGHLIGHT_MILLIS, this effect is
    // cancelled and that run never calls onHighlightConsumed. A false flag starts nothing.
    LaunchedEffect(isHighlighted) {
        if (isHighlighted) {
            delay(HIGHLIGHT_MILLIS)
            onHighlightConsumed()
        }
    }
    // The whole card opens the detail route, with the task id as the last path segment.
    Card(
        modifier = Modifier.fillMaxWidth().clickable { navController.navigate("task_detail/${task.id}") },
        colors = CardDefaults.cardColors(containerColor = background)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // Start and end print as, for example, 09:00 - 10:30, colored from the task's
                // status through toColor.
                Text(
                    text = "${task.scheduledTime.format(timeFormatter)} - ${task.endTime.format(timeFormatter)}",
                    style = MaterialTheme.typography.labelMedium,
                    color = task.status.toColor()
                )
                Text(
                    text = task.title,
                    style = MaterialTheme.typography.titleMedium,
                    textDecoration = if (task.isFinished) TextDecoration.LineThrough else null
                )
                Text(text = getRelativeTimeText(task), style = MaterialTheme.typography.bodySmall)
            }
            // A finished event shows no button, so this row does not offer reopening. For an
            // unfinished task, toggleFinishStatus takes its finish path.
            if (!task.isFinished) {
                Button(onClick = { viewModel.toggleFinishStatus(task) }, content = SharedComponentSlots.compactFinishButtonContent)
            }
        }
    }
}

/**
 * A box with its title on the border line; the title is clickable, and the border stands out when
 * isOutlined.
 */
@Composable
fun TitledBorderBox(
    title: String,
    isOutlined: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // When outlined, the border is 2 dp in the primary color; otherwise it is 1 dp in
    // outlineVariant.
    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        border = BorderStroke(if (isOutlined) 2.dp else 1.dp, if (isOutlined) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Only the title text takes clicks, not the whole card. It sits inside the padded
            // column, above the content.
            Text(
                text = title,
                modifier = Modifier.clickable(onClick = onClick).padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            content()
        }
    }
}

/**
 * The free slots of a day's schedule, or what its block status says instead.
 */
@Composable
fun FreeTimeSectionForDay(schedule: List<TimeBlock>, date: LocalDate) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = "Tiempo libre", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
        // Each block prints exactly one branch. HAS_SLOTS lists only its Free items and skips Busy
        // ones, so a free hour prints as 09:00 a 10:00 (60 min).
        schedule.forEach { block ->
            when (block.status) {
                BlockStatus.HAS_SLOTS -> block.items.filterIsInstance<ScheduleItem.Free>().forEach { free ->
                    Text(
                        text = "${free.slot.start.format(timeFormatter)} a ${free.slot.end.format(timeFormatter)} (${free.slot.durationMinutes} min)",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                BlockStatus.FULLY_BOOKED -> Text("Sin tiempo libre: día completo.", style = MaterialTheme.typography.bodyMedium)
                BlockStatus.OUTSIDE_WORK_HOURS -> Text("Fuera del horario laboral.", style = MaterialTheme.typography.bodyMedium)
                // The date prints in LocalDate's ISO yyyy-MM-dd form. This is the only place the
                // date parameter is used.
                BlockStatus.IN_THE_PAST -> Text("El $date ya pasó.", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
fun TodoHeaderCard() {
    // A fixed header card with no parameters and no actions.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        Text(
            text = "Tareas por hacer",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * A to-do row: the box toggles it finished, the bin deletes it.
 */
@Composable
fun TodoListItem(task: Task, onTodoToggled: (Task) -> Unit, onDeleteTodo: (Task) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The checkbox passes the task, not the new checked value, so the caller decides what
        // toggling means.
        Checkbox(checked = task.isFinished, onCheckedChange = { onTodoToggled(task) })
        Text(
            text = task.title,
            modifier = Modifier.weight(1f),
            textDecoration = if (task.isFinished) TextDecoration.LineThrough else null,
            color = if (task.isFinished) Color.Gray else MaterialTheme.colorScheme.onSurface
        )
        IconButton(onClick = { onDeleteTodo(task) }) {
            // The description names the task, so screen readers can tell each row's delete button
            // apart.
            Icon(Icons.Filled.Delete, contentDescription = "Eliminar ${task.title}")
        }
    }
}

@Composable
fun EmptyScreen() {
    // Centred texts from string resources, with no actions.
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.home_empty_screen_title), style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.home_empty_screen_subtitle), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun PermissionScreen(onRequestPermission: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.home_permission_needed_title), style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.home_permission_needed_subtitle), style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(16.dp))
            // The button only calls back; requesting the permission is left to the caller.
            Button(onClick = onRequestPermission, content = SharedComponentSlots.permissionButtonContent)
        }
    }
}

/**
 * How long, in milliseconds, EventListItem keeps a highlight before it calls onHighlightConsumed.
 */
private const val HIGHLIGHT_MILLIS = 2000L
