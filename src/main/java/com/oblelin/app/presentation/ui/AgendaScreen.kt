/*
 * Shows the agenda by collecting AgendaViewModel state. Depending on that state it draws a
 * spinner, a calendar-permission prompt, an empty view, or a lazy list with a today section
 * followed by one item per future day. A new-day dialog, a scroll-to-highlighted-task effect and
 * two scroll-reporting effects all share one LazyListState with the list. Two top-level helpers
 * build a Spanish day heading with a cut task summary and open the device calendar for a day,
 * either viewing one event, viewing the day or inserting an all-day event.
 */
package com.oblelin.app.presentation.ui

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.domain.models.Task
import com.oblelin.app.presentation.ui.components.EmptyScreen
import com.oblelin.app.presentation.ui.components.HomeTopAppBar
import com.oblelin.app.presentation.ui.components.PermissionScreen
import com.oblelin.app.presentation.viewmodels.AgendaViewModel
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * highlightedTaskId is used here only to scroll; it and onHighlightConsumed are passed on to the
 * sections. onScrollChanged is told whether the list can still scroll forward.
 */
@Composable
fun AgendaScreen(
    navController: NavController,
    highlightedTaskId: String?,
    onHighlightConsumed: () -> Unit,
    onScrollChanged: (Boolean) -> Unit,
    viewModel: AgendaViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val showDialog by viewModel.showNewDayDialog.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val agendaListState = rememberLazyListState()
    // Only a grant calls back into the view model; a denial leaves the state as it is, so the
    // permission screen keeps showing.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                viewModel.onPermissionGranted()
            }
        }
    )

    // Closing the dialog from outside and pressing "Más tarde" both go to the same dismissal
    // handler.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.onNewDayRefreshDismissed() },
            icon = { Icon(Icons.Filled.FilterAlt, contentDescription = "Filtrar y Ordenar") },
            title = { Text("Nuevo Día, Nuevas Tareas") },
            text = { Text("Hoy es un nuevo día. Refresca tu lista para ver las tareas pendientes y envíalas a hoy para empezar a trabajarlas.") },
            confirmButton = { TextButton(onClick = { viewModel.onNewDayRefreshAccepted() }) { Text("Refrescar") } },
            dismissButton = { TextButton(onClick = { viewModel.onNewDayRefreshDismissed() }) { Text("Más tarde") } }
        )
    }

    // Keyed on both the id and daysInfo, so a highlight that arrives before the data still scrolls
    // once the days load.
    LaunchedEffect(key1 = highlightedTaskId, key2 = uiState.daysInfo) {
        if (!highlightedTaskId.isNullOrBlank() && uiState.daysInfo.isNotEmpty()) {
            // Unassigned todayItems count as belonging to the day section whose date is today.
            val day = uiState.daysInfo.find { dayInfo ->
                dayInfo.timedTasks.any { it.id == highlightedTaskId } ||
                        dayInfo.allDayTasks.any { it.id == highlightedTaskId } ||
                        (dayInfo.date == LocalDate.now() && uiState.todayItems.any { it.id == highlightedTaskId })
            }

            day?.let { daySection ->
                val today = LocalDate.now()
                // Maps the day to its list position: today is item 0 and future day n is item n+1.
                // For example, with future days +1 and +2 and the task on +2, futureDays index 1
                // gives headerIndex 2. A past date matches neither case, gives -1, and is not
                // scrolled to.
                val headerIndex = if (daySection.date.isEqual(today)) {
                    0
                } else {
                    val futureDays = uiState.daysInfo.filter { it.date.isAfter(today) }
                    val index = futureDays.indexOfFirst { it.date == daySection.date }
                    // The today section occupies the first list position
                    if (index != -1) index + 1 else -1
                }

                if (headerIndex != -1) {
                    // A failed or interrupted animated scroll is printed instead of propagated, so
                    // the effect ends quietly.
                    try {
                        agendaListState.animateScrollToItem(index = headerIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    // True as soon as the first item is scrolled even partly away; the top bar receives it.
    val isTitleScrolledOut by remember { derivedStateOf { agendaListState.firstVisibleItemIndex > 0 || agendaListState.firstVisibleItemScrollOffset > 0 } }

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame.
    val canScroll by remember {
        derivedStateOf {
            agendaListState.canScrollForward
        }
    }

    // Runs on first composition and again each time the value changes.
    LaunchedEffect(canScroll) {
        onScrollChanged(canScroll)
    }

    // After the day count changes, waits 100 ms so the list can lay out the new items before
    // reading canScrollForward directly and reporting it.
    LaunchedEffect(uiState.daysInfo.size) {
        if (uiState.daysInfo.isNotEmpty()) {
            delay(100)
            onScrollChanged(agendaListState.canScrollForward)
        }
    }

    Scaffold(
        topBar = {
            HomeTopAppBar(
                viewModel,
                navController,
                uiState.todayItems,
                isTitleScrolledOut
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Branch order sets priority: loading beats the permission prompt, which beats the
            // empty view.
            when {
                uiState.isLoading -> { Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
                uiState.needsPermission -> { PermissionScreen { permissionLauncher.launch(Manifest.permission.READ_CALENDAR) } }
                // The empty view shows only when both the day list and the unassigned today items
                // are empty.
                uiState.daysInfo.isEmpty() && uiState.todayItems.isEmpty() -> { EmptyScreen() }
                else -> {
                    LazyColumn(
                        state = agendaListState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The today section is drawn only if daysInfo has an entry dated today.
                        val todayInfo = uiState.daysInfo.find { it.date == LocalDate.now() }
                        if (todayInfo != null) {
                            item(key = "today_section") {
                                TodaySection(
                                    todayInfo = todayInfo,
                                    context = context,
                                    unassignedTasks = uiState.todayItems,
                                    viewModel = viewModel,
                                    navController = navController,
                                    highlightedTaskId = highlightedTaskId,
                                    onHighlightConsumed = onHighlightConsumed
                                )
                            }
                        }
                        // Keys are the ISO date text, so each day item keeps its identity when the
                        // lists update.
                        val futureDays = uiState.daysInfo.filter { it.date.isAfter(LocalDate.now()) }
                        items(futureDays, key = { it.date.toString() }) { day ->
                            DayItem(
                                day = day,
                                context = context,
                                viewModel = viewModel,
                                navController = navController,
                                highlightedTaskId = highlightedTaskId,
                                onHighlightConsumed = onHighlightConsumed
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a heading such as "Mañana: <weekday> <day> de <month> - Comprar pan, Llamar". The prefix
 * comes from the day distance and the summary from the joined task titles.
 */
fun getDayTitle(date: LocalDate, tasks: List<Task>): String {
    val today = LocalDate.now()
    // Spanish day and month names are lowercase, so only the first character is capitalized.
    val formattedDate = date.format(DateTimeFormatter.ofPattern("EEEE d 'de' MMMM", Locale("es", "ES")))
        .replaceFirstChar { it.titlecase() }
    // Past dates give a negative count and later dates a count above 1; both get no prefix.
    val daysBetween = ChronoUnit.DAYS.between(today, date)
    val prefix = when (daysBetween) {
        0L -> "Hoy"
        1L -> "Mañana"
        else -> null
    }
    // Task titles are cut to 40 characters
    val taskSummary = tasks.joinToString(", ") { it.title }.take(40)
    return buildString {
        if (prefix != null) {
            append(prefix)
            append(": ")
        }
        append(formattedDate)
        if (taskSummary.isNotBlank()) {
            append(" - ")
            append(taskSummary)
            // A summary exactly 40 characters long is treated as cut and gets "..." after it.
            if (taskSummary.length == 40) {
                append("...")
            }
        }
    }
}

/**
 * Picks one of three calendar intents from the task list. A single task with an event id opens
 * that event. Any other non-empty list opens the calendar at the start of the day. No tasks opens
 * an insert form.
 */
fun handleDayTitleClick(context: Context, date: LocalDate, tasks: List<Task>) {
    // Midnight of the date in the device time zone, as epoch milliseconds.
    val startMillis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    val intent = if (tasks.size == 1 && tasks.first().calendarEventId != null) {
        // The non-null check in the condition above makes the !! here hold.
        val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, tasks.first().calendarEventId!!)
        Intent(Intent.ACTION_VIEW, eventUri)
    } else if (tasks.isNotEmpty()) {
        // Builds the calendar "time/<millis>" URI, which opens the calendar app at that instant.
        val builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
        ContentUris.appendId(builder, startMillis)
        Intent(Intent.ACTION_VIEW, builder.build())
    } else {
        // No tasks: open the calendar to create an all-day event
        Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).apply {
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
            // The end is set one hour (3,600,000 ms) after the start, alongside the all-day flag.
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startMillis + 3600000)
            putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
        }
    }
    // With no app able to handle the intent, startActivity throws; the user sees a short toast
    // instead of a crash.
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, "No se encontró una aplicación de calendario.", Toast.LENGTH_SHORT).show()
    }
}
