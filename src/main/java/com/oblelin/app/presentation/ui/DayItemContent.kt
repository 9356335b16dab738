/*
 * Renders one agenda day as a titled bordered box. Inside the box it lists the day's timed tasks,
 * or a placeholder when the day has no tasks at all, and always ends with a divider and a
 * free-time section. Clicking the title opens a calendar view at the day's local midnight.
 * DayItemContent holds the day list and shared callbacks and is called with a lazy item scope and
 * an index. DayItem wraps one day in a one-element list and calls it at index 0.
 */
package com.oblelin.app.presentation.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.oblelin.app.presentation.ui.components.EventListItem
import com.oblelin.app.presentation.ui.components.FreeTimeSectionForDay
import com.oblelin.app.presentation.ui.components.TitledBorderBox
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.DayInfo

/**
 * Handles clicks on day titles and launches calendar intents
 */
private fun dayTitleAction(context: Context, dayInfo: DayInfo): () -> Unit = {
    val startMillis = dayInfo.date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
    
    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
        // Appends "time" and the epoch millis to the calendar provider URI. For example, a local
        // midnight of 1700000000000 ms ends in time/1700000000000.
        data = android.provider.CalendarContract.CONTENT_URI
            .buildUpon()
            .appendPath("time")
            .appendPath(startMillis.toString())
            .build()
    }
    
    try {
        // startActivity throws when no activity can handle the intent, which sends control to the
        // fallback below.
        context.startActivity(intent)
    } catch (e: Exception) {
        // If calendar app is not available, try to open any calendar-related app
        val fallbackIntent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
            // The fallback uses a literal content URI that carries the same millis path segment.
            data = android.net.Uri.parse("content://com.android.calendar/time/$startMillis")
        }
        try {
            // If this launch also fails, the exception is swallowed and the click has no visible
            // effect.
            context.startActivity(fallbackIntent)
        } catch (e2: Exception) {
            // No calendar app available; nothing to open
        }
    }
}

class DayItemContent(
    private val items: List<DayInfo>,
    private val context: Context,
    private val viewModel: AgendaViewModel,
    private val navController: NavController,
    private val highlightedTaskId: String?,
    private val onHighlightConsumed: () -> Unit
) {
@Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
    // index must lie within items, or this throws IndexOutOfBoundsException.
    val dayInfo = items[index]
    val date = dayInfo.date
        
        // The box is outlined only when the day has all-day tasks.
        TitledBorderBox(
            title = getDayTitle(date, dayInfo.allDayTasks),
            isOutlined = dayInfo.allDayTasks.isNotEmpty(),
            onClick = dayTitleAction(context, dayInfo)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Timed tasks win when present. The placeholder shows only when both task lists
                // are empty. A day with only all-day tasks shows neither here and relies on the
                // title and outline.
                if (dayInfo.timedTasks.isNotEmpty()) {
                    Text(
                        text = "Eventos Programados",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    
                    // Each task is highlighted when its id equals highlightedTaskId, and every
                    // item receives the same onHighlightConsumed callback.
                    dayInfo.timedTasks.forEach { task ->
                        EventListItem(
                            task = task,
                            viewModel = viewModel,
                            navController = navController,
                            isHighlighted = task.id == highlightedTaskId,
                            onHighlightConsumed = onHighlightConsumed
                        )
                    }
                } else if (dayInfo.allDayTasks.isEmpty()) {
                    // Show message for days with no events
                    Text(
                        text = "Día sin eventos programados.",
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                
                // Always show separator and free time section
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                
                // This runs for every day, whether or not the day has tasks.
                FreeTimeSectionForDay(schedule = dayInfo.schedule, date = date)
            }
        }
    }
}

/**
 * A following day of the agenda, as a lazy list item.
 */
@Composable
fun LazyItemScope.DayItem(
    day: DayInfo,
    context: Context,
    viewModel: AgendaViewModel,
    navController: NavController,
    highlightedTaskId: String?,
    onHighlightConsumed: () -> Unit
) {
    // Builds a fresh DayItemContent on each composition and passes the receiver scope with index
    // 0, the only valid index for the one-element list.
    DayItemContent(listOf(day), context, viewModel, navController, highlightedTaskId, onHighlightConsumed)(this, 0)
}
