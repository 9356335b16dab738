/*
 * Builds the agenda card for the current day inside a titled border box. The day's all-day tasks
 * decide the box's title, whether it is outlined, and what its click handler receives. The body
 * renders each displayable item in order through the row composable that matches its variant, and
 * sends to-do toggles and deletes straight to the view model. A divider and the day's free-time
 * section come after the items.
 */
package com.oblelin.app.presentation.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.navigation.NavController
import com.oblelin.app.presentation.components.FreeTimeCard
import com.oblelin.app.presentation.ui.components.EventListItem
import com.oblelin.app.presentation.ui.components.FreeTimeSectionForDay
import com.oblelin.app.presentation.ui.components.TitledBorderBox
import com.oblelin.app.presentation.ui.components.TodoHeaderCard
import com.oblelin.app.presentation.ui.components.TodoListItem
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import com.oblelin.app.presentation.viewmodels.DayInfo
import com.oblelin.app.presentation.viewmodels.DisplayableItem

/**
 * Renders today's card: the item rows come from unassignedTasks, while the free-time section
 * below uses todayInfo.schedule.
 */
@Composable
fun TodaySection(
    todayInfo: DayInfo,
    context: Context,
    unassignedTasks: List<DisplayableItem>,
    viewModel: AgendaViewModel,
    navController: NavController,
    highlightedTaskId: String?,
    onHighlightConsumed: () -> Unit
) {

    // The title is computed from the date together with the all-day tasks, and that same list sets
    // the outline and is passed on click, so an empty list gives a plain box.
    val dayTitle = getDayTitle(todayInfo.date, todayInfo.allDayTasks)
    TitledBorderBox(
        title = dayTitle,
        isOutlined = todayInfo.allDayTasks.isNotEmpty(),
        onClick = {
            handleDayTitleClick(context, todayInfo.date, todayInfo.allDayTasks)
        }
    ) {
        // The 8 dp gap also applies around the divider, which adds its own 8 dp vertical padding,
        // so the last row and the divider line sit 16 dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (unassignedTasks.isNotEmpty()) {
                // An event is highlighted only when its id equals highlightedTaskId, so a null id
                // highlights no row.
                unassignedTasks.forEach { uiItem ->
                    when (uiItem) {
                        is DisplayableItem.Event -> EventListItem(
                            task = uiItem.task,
                            viewModel = viewModel,
                            navController = navController,
                            isHighlighted = uiItem.task.id == highlightedTaskId,
                            onHighlightConsumed = onHighlightConsumed
                        )
                        is DisplayableItem.TodoHeader -> TodoHeaderCard()
                        is DisplayableItem.Todo -> TodoListItem(
                            task = uiItem.task,
                            onTodoToggled = viewModel::toggleFinishStatus,
                            onDeleteTodo = viewModel::deleteTask,
                        )
                        is DisplayableItem.FreeTime -> FreeTimeCard(
                            freeTime = uiItem,
                            personalityProvider = viewModel.personalityProvider,
                            settings = viewModel.uiState.value.settings
                        )
                    }
                }
            } else {
                // Shown only when unassignedTasks is empty; the divider and free-time section still
                // follow.
                Text(
                    text = "No hay tareas programadas para hoy.",
                    modifier = Modifier.padding(vertical = 8.dp),
                    fontStyle = FontStyle.Italic
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

            // This section reads todayInfo.schedule and not the item list, so FreeTime rows above
            // and this section come from separate sources.
            FreeTimeSectionForDay(
                schedule = todayInfo.schedule,
                date = todayInfo.date
            )
        }
    }
}
