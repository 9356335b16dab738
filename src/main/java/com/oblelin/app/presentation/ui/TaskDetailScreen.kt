/*
 * Shows one task from TaskDetailViewModel: a header with date, time, relative time and a departure
 * countdown, rows of location and priority pills, the scrolling conversation log, and an input bar
 * for adding text or requeueing the task with a fixed context phrase. Data flows one way.
 * TaskDetailScreen collects the view model's uiState and passes the current Task down to the
 * private composables. They report user choices back through callbacks that call
 * updateTaskPriority, updateTaskLocation, addMinuta or requeueWithContext. While uiState.task is
 * null only a centered progress indicator is drawn, and the toast overlay is drawn in both cases.
 * departureLabel ticks every minute, so the countdown in the header refreshes without any new
 * state from the view model.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.presentation.ui.components.GroupedBubbleRow
import com.oblelin.app.presentation.ui.home.util.getRelativeTimeText
import com.oblelin.app.presentation.viewmodels.TaskDetailViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * Joins the scheduled clock time in 24-hour HH:mm with the text from getRelativeTimeText,
 * separated by a bullet; a task at 09:05 yields "09:05 • " followed by that text.
 */
@Composable
private fun formatTaskStatus(task: Task): String {
    val formatter = DateTimeFormatter.ofPattern("HH:mm")
    val relativeTimeText = getRelativeTimeText(task)
    return "${task.scheduledTime.format(formatter)} • $relativeTimeText"
}

/**
 * Screen entry point; the view model defaults to one supplied by hiltViewModel(), and the back
 * button pops the NavController back stack.
 */
@Composable
fun TaskDetailScreen(
    navController: NavController,
    model: TaskDetailViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new uiState value recomposes the screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Local flag for the header's dropdown; the header's more button sets it to true and
    // dismissing the menu resets it. It is remembered across recompositions only.
    var showMenu by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            uiState.task?.let { task ->
                ExpandableHeader(
                    task = task,
                    onBack = { navController.popBackStack() },
                    onMore = { showMenu = true }
                )
                // The menu's expanded state is bound to showMenu, and onDismissRequest (tap
                // outside or back) closes it again.
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false }
                ) {
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // The let block returns Unit when a task exists, so the Elvis branch with the spinner
            // runs only while uiState.task is null.
            uiState.task?.let { task ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Created inside the task branch, so the list's scroll position is remembered
                    // only while a task is present.
                    val listState = rememberLazyListState()

                    // Desplaza al último mensaje cuando cambia la cantidad de entradas
                    LaunchedEffect(task.conversationLog.size) {
                        // The effect is keyed on the log size, so it restarts only when entries
                        // are added or removed, not when existing ones change; the guard avoids
                        // scrolling to index -1 on an empty log.
                        if (task.conversationLog.isNotEmpty()) {
                            listState.animateScrollToItem(task.conversationLog.size - 1)
                        }
                    }

                    // Location pills send fixed keys through updateTaskLocation(location), while a
                    // confirmed custom travel time calls the two-argument form with "custom" and
                    // the minutes.
                    CompactSelectorsRow(
                        task = task,
                        onPriorityChange = { priority ->
                            model.updateTaskPriority(priority)
                        },
                        onLocationChange = { location ->
                            model.updateTaskLocation(location)
                        },
                        onCustomTravelTime = { minutes ->
                            model.updateTaskLocation("custom", minutes)
                        }
                    )

                    // weight(1f) gives the list all the height left between the selectors row and
                    // the action bar, which keeps the action bar pinned at the bottom.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = listState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Keys join sender, message hash and position. Two identical messages from
                        // the same sender at positions 3 and 4 still get distinct keys ending in
                        // _3 and _4.
                        itemsIndexed(
                            items = task.conversationLog.toList(),
                            key = { index, entry -> "msg_${entry.sender}_${entry.message.hashCode()}_$index" }
                        ) { index, entry ->
                            GroupedBubbleRow(
                                index = index,
                                entry = entry
                            )
                        }
                    }

                    // The action bar receives the task and the view model directly rather than
                    // callbacks, and calls the view model itself.
                    ChatActionBar(task, model)
                }
            } ?: Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Loading state shown until the view model provides a task.
                CircularProgressIndicator()
            }

            // Toast superpuesto arriba al centro, debajo de la barra superior
            CustomToast(
                message = uiState.toastMessage,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = padding.calculateTopPadding() + 8.dp)
            )
        }
    }
}

/*************************************************************************
 *  HEADER
 *************************************************************************/
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExpandableHeader(
    task: Task,
    onBack: () -> Unit,
    onMore: () -> Unit
) {
    // Local toggle that drives three animations together: chevron rotation 0 to 180 degrees, bar
    // height 96 to 132 dp and tonal elevation 0 to 2 dp.
    var expanded by remember { mutableStateOf(false) }

    // Animates toward 180f when expanded and back to 0f, and is applied through Modifier.rotate to
    // the toggle icon.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "chevronRotation"
    )

    // The animated height is applied to the TopAppBar modifier, so the bar grows and shrinks
    // smoothly as expanded flips.
    val containerHeight by animateDpAsState(
        targetValue = if (expanded) 132.dp else 96.dp,
        label = "containerHeight"
    )

    // Week Day computed from task.scheduledTime
    val locale = Locale("es", "AR")
    // The date part of scheduledTime is compared with LocalDate.now() from the device clock, so
    // past dates also fall through to the weekday branch.
    val taskDate = task.scheduledTime.toLocalDate()
    // 24-hour clock text such as "18:30", shown as the second title line.
    val taskTime = task.scheduledTime.format(DateTimeFormatter.ofPattern("HH:mm"))
    // Today gives "Hoy" and tomorrow gives "Mañana". Any other date gives "El " plus the
    // capitalized weekday name and day of month in the es-AR locale.
    val weekDay = when {
        taskDate.isEqual(LocalDate.now()) -> "Hoy"
        taskDate.isEqual(LocalDate.now().plusDays(1)) -> "Mañana"
        else -> {
            // "EEEE d" is the full weekday name plus the unpadded day number. Spanish weekday
            // names are lowercase, so replaceFirstChar capitalizes the first letter: a Friday the
            // 7th becomes "Viernes 7", and the label is "El Viernes 7".
            val day = taskDate.format(DateTimeFormatter.ofPattern("EEEE d", locale))
            val firstCapitalized = day.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
            "El $firstCapitalized"
        }
    }

    // Tiempo relativo y línea de salida
    val relativeTime = getRelativeTimeText(task)
    // Null when the task has no positive travel time; otherwise a countdown string that updates
    // each minute.
    val departureText: String? = departureLabel(task)
    // Without travel time the header shows the fixed text "Sin viaje" instead of a departure line.
    val travelLine = departureText ?: "Sin viaje"

    // The Surface raises its tonal elevation only while expanded, which visually separates the
    // taller header from the content.
    Surface(
        tonalElevation = if (expanded) 2.dp else 0.dp
    ) {
        // The title column stacks weekday, time, relative time, travel line and the expand toggle;
        // the bar's height comes from the animated containerHeight.
        TopAppBar(
            modifier = Modifier.height(containerHeight),
            title = {
                Column {
                    // Fecha (contexto)
                    Text(text = weekDay)
                    // Hora
                    Text(text = taskTime)
                    // Tiempo relativo y salida
                    Text(text = relativeTime)
                    Text(text = travelLine)
                    // Each tap flips expanded, which starts the height, rotation and elevation
                    // animations together.
                    IconButton(
                        onClick = { expanded = !expanded }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.LocationOn,
                            contentDescription = null,
                            modifier = Modifier.rotate(chevronRotation)
                        )
                    }
                }
            },

            navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.Filled.LocationOn, null) }
            },
            actions = {
                IconButton(onClick = onMore) { Icon(Icons.Filled.LocationOn, null) }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorScheme.surface
            )
        )
    }
}

/*************************************************************************
 *  Toast personalizado
 *************************************************************************/
@Composable
private fun CustomToast(message: String?, modifier: Modifier = Modifier) {
    // The toast is visible whenever message is non-null. slideInVertically { -it } starts it one
    // full height above its place, and it slides back up on exit.
    AnimatedVisibility(
        visible = message != null,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        // The lambda's message is still nullable here, so the Card is emitted only for a non-null
        // value.
        message?.let {
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = colorScheme.secondaryContainer),
                elevation = CardDefaults.cardElevation(4.dp)
            ) {
                Text(text = it)
            }
        }
    }
}

/*************************************************************************
 *  ACTION BAR
 *************************************************************************/
@Composable
private fun ChatActionBar(task: Task, model: TaskDetailViewModel) {
    // The draft text and the quick-actions menu flag are local to the bar; the draft is cleared
    // after each send.
    var minutaText by remember { mutableStateOf("") }
    var showQuickActions by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colorScheme.background,
        tonalElevation = 2.dp
    ) {
        Column {
            HorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the field take all width not used by the two icon buttons, and
                // it grows up to five lines.
                OutlinedTextField(
                    value = minutaText,
                    onValueChange = { minutaText = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Agregar minuta") },
                    maxLines = 5,
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedBorderColor = Color.LightGray,
                        unfocusedBorderColor = Color.LightGray
                    )
                )
                Spacer(Modifier.width(4.dp))
                Box {
                    // Opens the quick-actions menu, which is anchored to this button by the
                    // enclosing Box.
                    IconButton(onClick = { showQuickActions = true }) {
                        Icon(Icons.Filled.LocationOn, null)
                    }
                    DropdownMenu(
                        expanded = showQuickActions,
                        onDismissRequest = { showQuickActions = false }
                    ) {
                        // Each quick action calls requeueWithContext with the task and a fixed
                        // phrase, then closes the menu.
                        DropdownMenuItem(
                            text = { },
                            onClick = {
                                model.requeueWithContext(
                                    task,
                                    "transporte en auto al evento"
                                ); showQuickActions = false
                            }
                        )
                        DropdownMenuItem(
                            text = { },
                            onClick = {
                                model.requeueWithContext(task, "transporte público"); showQuickActions =
                                false
                            }
                        )
                        DropdownMenuItem(
                            text = { },
                            onClick = {
                                model.requeueWithContext(
                                    task,
                                    "agregar pasos previos necesarios"
                                ); showQuickActions = false
                            }
                        )
                    }
                }
                // Enabled only for non-blank input, so whitespace-only text cannot be sent. The
                // text is passed untrimmed, and then the field is emptied.
                IconButton(
                    onClick = {
                        model.addMinuta(minutaText)
                        minutaText = ""
                    },
                    enabled = minutaText.isNotBlank()
                ) { Icon(Icons.Filled.LocationOn, null) }
            }
        }
    }
}

@Composable
private fun CompactSelectorsRow(
    task: Task,
    onPriorityChange: (TaskPriority) -> Unit,
    onLocationChange: (String) -> Unit,
    onCustomTravelTime: (Int) -> Unit
) {
    // Controls whether the travel time dialog is part of the composition.
    var showTravelTimeDialog by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is true, so its remembered text is rebuilt from
    // task.travelTimeMinutes each time it opens.
    if (showTravelTimeDialog) {
        // On confirm, the minutes are forwarded before the dialog is hidden; on dismiss it only
        // hides.
        CompactTravelTimeDialog(
            task = task,
            onDismiss = { showTravelTimeDialog = false },
            onConfirm = { minutes ->
                onCustomTravelTime(minutes)
                showTravelTimeDialog = false
            }
        )
    }

    // The semi-transparent surfaceVariant background sets the selectors apart from the
    // conversation list beneath.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colorScheme.surfaceVariant.copy(alpha = 0.5f),
        tonalElevation = 1.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Fila Ubicaciones
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.LocationOn,
                    contentDescription = "Ubicación",
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.primary
                )

                // A location pill is highlighted when locationContext equals its key ("office",
                // "nearby", "far"); any other value, such as "custom", leaves none highlighted.
                Pill(
                    text = "Ofi",
                    icon = Icons.Filled.LocationOn,
                    activeBackground = colorScheme.tertiaryContainer,
                    activeContent = colorScheme.onTertiaryContainer,
                    selected = task.locationContext == "office",
                    onClick = { onLocationChange("office") }
                )

                Pill(
                    text = "Cerca",
                    icon = Icons.Filled.LocationOn,
                    activeBackground = colorScheme.tertiaryContainer,
                    activeContent = colorScheme.onTertiaryContainer,
                    selected = task.locationContext == "nearby",
                    onClick = { onLocationChange("nearby") }
                )

                Pill(
                    text = "Lejos",
                    icon = Icons.Filled.LocationOn,
                    activeBackground = colorScheme.tertiaryContainer,
                    activeContent = colorScheme.onTertiaryContainer,
                    selected = task.locationContext == "far",
                    onClick = { onLocationChange("far") }
                )

                // Duración de viaje
                Surface(
                    onClick = { showTravelTimeDialog = true },
                    modifier = Modifier.size(26.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = colorScheme.surface,
                    border = BorderStroke(1.dp, colorScheme.outline.copy(alpha = 0.25f))
                ) {

                }
            }

            // Fila Prioridad
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Leading icon that labels the priority row for accessibility through its content
                // description.
                Icon(
                    imageVector = Icons.Filled.PriorityHigh,
                    contentDescription = "Prioridad",
                    modifier = Modifier.size(16.dp),
                    tint = colorScheme.primary
                )

                // Priority pills compare against NORMAL, HIGH and CRITICAL; a priority other than
                // these three leaves no pill highlighted.
                Pill(
                    text = "Normal",
                    icon = Icons.Filled.PriorityHigh,
                    activeBackground = colorScheme.primaryContainer,
                    activeContent = colorScheme.onPrimaryContainer,
                    selected = task.priority == TaskPriority.NORMAL,
                    onClick = { onPriorityChange(TaskPriority.NORMAL) }
                )

                Pill(
                    text = "Alta",
                    icon = Icons.Filled.PriorityHigh,
                    activeBackground = colorScheme.primaryContainer,
                    activeContent = colorScheme.onPrimaryContainer,
                    selected = task.priority == TaskPriority.HIGH,
                    onClick = { onPriorityChange(TaskPriority.HIGH) }
                )

                Pill(
                    text = "Crítica",
                    icon = Icons.Filled.PriorityHigh,
                    activeBackground = colorScheme.primaryContainer,
                    activeContent = colorScheme.onPrimaryContainer,
                    selected = task.priority == TaskPriority.CRITICAL,
                    onClick = { onPriorityChange(TaskPriority.CRITICAL) }
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Pill(
    text: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    activeBackground: Color,
    activeContent: Color
) {
    // The background fades over 200 ms between activeBackground and transparent whenever selected
    // changes.
    val bg: Color by androidx.compose.animation.animateColorAsState(
        targetValue = if (selected) activeBackground else Color.Transparent,
        animationSpec = androidx.compose.animation.core.tween(200),
        label = ""
    )
    // The foreground colour animates on the same 200 ms tween and is shared by the icon and the
    // text, so they change together.
    val fg: Color by androidx.compose.animation.animateColorAsState(
        targetValue = if (selected) activeContent else colorScheme.onSurfaceVariant,
        animationSpec = androidx.compose.animation.core.tween(200),
        label = ""
    )
    // A 999 dp corner radius is clamped to half the 24 dp height, which gives fully rounded ends
    // at any width. The border uses a faint content tint when selected and a faint outline
    // otherwise.
    Surface(
        onClick = onClick,
        modifier = Modifier.height(24.dp),
        shape = RoundedCornerShape(999.dp),
        color = bg,
        border = BorderStroke(
            1.dp,
            if (selected) activeContent.copy(alpha = 0.25f) else colorScheme.outline.copy(alpha = 0.35f)
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(icon, null, modifier = Modifier.size(12.dp), tint = fg)

            Spacer(Modifier.width(4.dp))
            Text(text = text, color = fg, style = MaterialTheme.typography.labelSmall)
            AnimatedVisibility(visible = selected) { }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReadonlyPill(
    text: String,
    icon: ImageVector,
    activeBackground: Color,
    activeContent: Color
) {
    // Always drawn in its active colours and with no click handling, unlike Pill.
    val shape = RoundedCornerShape(999.dp)
    val border = BorderStroke(1.dp, activeContent.copy(alpha = 0.25f))

    Surface(
        shape = shape,
        color = activeBackground,
        border = border
    ) {
        // Uses the same padding, icon size and label style as Pill, plus 4 dp vertical padding
        // because no fixed height is set.
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(icon, null, modifier = Modifier.size(12.dp), tint = activeContent)
            Spacer(Modifier.width(4.dp))
            Text(text, style = MaterialTheme.typography.labelSmall, color = activeContent)
        }
    }
}

@Composable
private fun CompactTravelTimeDialog(
    task: Task,
    onDismiss: () -> Unit,
    onConfirm: (Int) -> Unit
) {
    // Starts with the current travel time when positive, otherwise empty, which keeps OK disabled
    // until a digit is typed.
    var text by remember { mutableStateOf(if (task.travelTimeMinutes > 0) task.travelTimeMinutes.toString() else "") }
    val shape = RoundedCornerShape(16.dp)

    // OK sends text.toIntOrNull() ?: 0. Because the field holds only digits, parsing fails only on
    // overflow: "99999999999" exceeds Int.MAX_VALUE and sends 0.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            FilledTonalButton(
                onClick = {
                    onConfirm(text.toIntOrNull() ?: 0)
                },
                enabled = text.isNotBlank()
            ) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancelar") } },
        title = { Text("Tiempo de viaje") },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The prompt quotes the task title, so it is clear which task the one-way minutes
                // belong to.
                Text(
                    text = "Minutos de viaje solo de ida para '${task.title}'",
                    color = colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp)
                )
                // Every non-digit character is stripped on each change, so a pasted "12 min"
                // becomes "12"; the number keyboard only reduces how often this happens.
                OutlinedTextField(
                    value = text,
                    onValueChange = { s -> text = s.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Minutos") },
                    shape = RoundedCornerShape(12.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
        },
        shape = shape
    )
}

/*************************************************************************
 *  Badge prioridad
 *************************************************************************/
@Composable
private fun PriorityBadge(priority: TaskPriority) {
    // CRITICAL maps to the error icon in the error colour, HIGH to the priority icon in primary,
    // and every other value to a check circle in onSurfaceVariant.
    val (icon, tint) = when (priority) {
        TaskPriority.CRITICAL -> Pair(
            Icons.Filled.Error,
            colorScheme.error
        )
        TaskPriority.HIGH -> Pair(Icons.Filled.PriorityHigh, colorScheme.primary)
        else -> Pair(Icons.Filled.CheckCircle, colorScheme.onSurfaceVariant)
    }
    // The content description lowercases the enum name; HIGH reads "Prioridad high".
    Icon(icon, "Prioridad ${priority.name.lowercase()}", tint = tint)
}

// --------------------------------------------------------------------------------
// Helpers de tiempo relativo y salida
// --------------------------------------------------------------------------------
private fun humanizeMinutesEs(totalMinutes: Int): String {
    // Splits the absolute value into days, hours and minutes. For 1505: d = 1 (1440), h = 65 / 60
    // = 1, m = 5, giving "1 d 1 h 5 min"; 60 gives "1 h".
    val minutos = abs(totalMinutes)
    val d = minutos / (24 * 60)
    val h = (minutos % (24 * 60)) / 60
    val m = minutos % 60

    val partes = mutableListOf<String>()
    if (d > 0) partes.add("${d} d")
    if (h > 0) partes.add("${h} h")
    // Zero-valued parts are skipped, but minutes are added when nothing else was, so 0 yields "0
    // min" instead of an empty string.
    if (m > 0 || partes.isEmpty()) partes.add("${m} min")

    val texto = partes.joinToString(" ")
    // The sign is restored in front of the text, so -90 becomes "-1 h 30 min".
    return if (totalMinutes < 0) "-$texto" else texto
}

@Composable
private fun departureLabel(task: Task): String? {
    // Travel time drives both the departure moment and the fallback texts below.
    val travelMinutes = task.travelTimeMinutes
    // With no positive travel time there is nothing to count down, and the header falls back to
    // "Sin viaje".
    if (travelMinutes <= 0) return null

    // Tick cada 60s para que la Cuenta Regresiva se actualice sola
    val now by produceState(initialValue = LocalDateTime.now()) {
        // Loops until departureLabel leaves the composition, which cancels the producer. Ticks are
        // counted from when it starts, not from minute boundaries, so the shown value can lag by
        // up to 60 s.
        while (true) {
            value = LocalDateTime.now()
            delay(60_000)
        }
    }

    // Departure is the scheduled time minus the one-way travel minutes: 10:00 with 30 min gives
    // 09:30.
    val departureTime = task.scheduledTime.minusMinutes(travelMinutes.toLong())
    // Whole minutes from now until departure, truncated toward zero: positive before departure,
    // negative after. 5 min 59 s counts as 5.
    val diffMin = ChronoUnit.MINUTES.between(now, departureTime).toInt()
    val hhmm = departureTime.format(DateTimeFormatter.ofPattern("HH:mm"))

    // With departure at 09:30 and a 30 min trip: at 09:00, diff 30 gives "Salir en 30 min
    // (09:30)"; at 09:27, diff 3 gives "¡Salir ya!"; at 09:45, diff -15 gives "¡Hora de partir!";
    // at 10:05, diff -35 gives "Salida vencida".
    return when {
        diffMin > 5 -> "Salir en ${humanizeMinutesEs(diffMin)} ($hhmm)"
        diffMin in 0..5 -> "¡Salir ya! ($hhmm)"
        diffMin in -travelMinutes..-1 -> "¡Hora de partir! (viaje ${travelMinutes} min)"
        else -> "Salida vencida · viaje ${travelMinutes} min"
    }
}
