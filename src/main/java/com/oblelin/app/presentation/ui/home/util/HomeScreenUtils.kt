/*
 * Maps task statuses and priorities to colors from the current MaterialTheme and builds a short
 * relative-time label from string resources; each function is @Composable because both lookups
 * need composition.
 */
package com.oblelin.app.presentation.ui.home.util

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.oblelin.app.R
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskStatus
import java.time.Duration
import java.time.LocalDateTime

@Composable
fun TaskStatus.toColor(): Color {
    return when (this) {
        TaskStatus.TODO -> MaterialTheme.colorScheme.tertiary
        TaskStatus.IN_PROGRESS -> MaterialTheme.colorScheme.tertiary
        TaskStatus.ONGOING -> MaterialTheme.colorScheme.primary
        TaskStatus.DELAYED -> MaterialTheme.colorScheme.error
        // Finished tasks use a fixed gray that does not follow the theme.
        TaskStatus.FINISHED -> Color.Gray
        TaskStatus.UPCOMING -> MaterialTheme.colorScheme.secondary
    }
}

@Composable
fun TaskPriority.toPriorityColor(): Color {
    return when (this) {
        TaskPriority.NORMAL -> MaterialTheme.colorScheme.primary
        TaskPriority.HIGH -> MaterialTheme.colorScheme.tertiary
        TaskPriority.CRITICAL -> MaterialTheme.colorScheme.error
    }
}

@Composable
fun getRelativeTimeText(task: Task): String {
    // The finished flag is checked before the status, so a finished task shows this label whatever
    // its status is.
    if (task.isFinished) {
        return stringResource(R.string.home_task_status_finished)
    }
    val now = LocalDateTime.now()
    val status = task.status
    return when (status) {
        TaskStatus.DELAYED -> stringResource(R.string.home_task_status_delayed)
        TaskStatus.ONGOING -> stringResource(R.string.home_task_status_ongoing)
        TaskStatus.UPCOMING -> {
            // Negative when the scheduled time has already passed, which lands in the first
            // branch.
            val duration = Duration.between(now, task.scheduledTime)
            when {
                duration.toMinutes() < 1 -> "Ahora" // "Now"
                // Adds one to round up: 4 min 30 s has toMinutes 4 and shows 5.
                duration.toHours() < 1 -> stringResource(R.string.home_task_status_upcoming_minutes, duration.toMinutes() + 1)
                // Whole hours plus leftover minutes: 2 h 35 min gives 2 and 155 % 60 = 35.
                duration.toDays() < 1 -> stringResource(R.string.home_task_status_upcoming_hours, duration.toHours(), duration.toMinutes() % 60)
                else -> stringResource(R.string.home_task_status_upcoming_days, duration.toDays(), duration.toHours() % 24)
            }
        }
        else -> ""
    }
}
