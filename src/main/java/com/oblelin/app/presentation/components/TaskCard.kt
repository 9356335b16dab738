/*
 * Draws one task as a clickable card: start time coloured by priority, title, and a relative-time
 * line coloured by the computed status. Action buttons follow. The card holds no state; the task
 * passed in decides what shows, and every tap goes back through the callbacks. Button labels come
 * from TaskCardSlots.
 */
package com.oblelin.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblelin.app.domain.models.Task
import com.oblelin.app.presentation.ui.home.util.getRelativeTimeText
import com.oblelin.app.presentation.ui.home.util.toColor
import com.oblelin.app.presentation.ui.home.util.toPriorityColor
import java.time.format.DateTimeFormatter

/**
 * A task of the today tab: its time, title and state, with Entendido until it is acknowledged and
 * Finalizar until it is finished.
 */
@Composable
fun TaskCard(task: Task, onAcknowledge: () -> Unit, onFinish: () -> Unit, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Only the 24-hour start time is shown, not the date.
            Text(
                text = task.scheduledTime.format(DateTimeFormatter.ofPattern("HH:mm")),
                style = MaterialTheme.typography.labelMedium,
                color = task.priority.toPriorityColor()
            )
            Text(text = task.title, style = MaterialTheme.typography.titleMedium)
            // status is recomputed from the clock on each recomposition, so its colour changes
            // only when the card is redrawn.
            Text(text = getRelativeTimeText(task), style = MaterialTheme.typography.bodySmall, color = task.status.toColor())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A finished task shows no buttons; an acknowledged but unfinished one shows only
                // Finalizar.
                if (!task.isAcknowledged && !task.isFinished) {
                    OutlinedButton(onClick = onAcknowledge, content = TaskCardSlots.acknowledgeLabel)
                }
                if (!task.isFinished) {
                    Button(onClick = onFinish, content = TaskCardSlots.finishLabel)
                }
            }
        }
    }
}
