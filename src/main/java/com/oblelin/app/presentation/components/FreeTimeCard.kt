/*
 * Renders one free-time slot as a card whose accent bar, time row, title and personality message
 * change as the slot moves from upcoming to ongoing to past. FreeTimeCard holds the current time
 * in state, and a looping effect refreshes it every second. On each tick three flags are
 * recomputed from that time. They pick the helper composable for the time row and the key for the
 * message fetched from personalityProvider. The private formatters turn a remaining Duration into
 * a clock-style countdown and a length in minutes into Spanish text.
 */
package com.oblelin.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.presentation.viewmodels.DisplayableItem
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * The card recomposes every second through the now state, so it follows the wall clock without the
 * caller pushing updates.
 */
@Composable
fun FreeTimeCard(freeTime: DisplayableItem.FreeTime, personalityProvider: PersonalityProvider, settings: AppSettings, modifier: Modifier = Modifier) {
    val upcomingColor = Color(0xFFFF00FF)
    val ongoingColor = Color(0xFF40E0D0)
    val pastGrayColor = Color.Gray
    // Remembered so the same formatter is reused across the per-second recompositions instead of
    // being rebuilt on each tick.
    val timeFormatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    var now by remember { mutableStateOf(LocalDateTime.now()) }

    // Refresh the current time every second so the state and countdown stay live
    LaunchedEffect(Unit) {
        // The loop runs until the effect's coroutine is cancelled when the card leaves
        // composition; delay is the suspension point where that cancellation takes effect.
        while (true) {
            now = LocalDateTime.now()
            delay(1000L)
        }
    }

    // The comparisons are strict, so when now equals startTime or endTime exactly, all three flags
    // are false: the message is empty, no time text is drawn and the accent falls back to gray.
    val isUpcoming = now.isBefore(freeTime.startTime)
    val isOngoing = now.isAfter(freeTime.startTime) && now.isBefore(freeTime.endTime)
    val isPast = now.isAfter(freeTime.endTime)
    // Computed only while ongoing; with now at 10:00:00 and an end of 11:30:15 it is 1 h 30 min 15
    // s, which shows as 01:30:15.
    val remainingDuration = if (isOngoing) Duration.between(now, freeTime.endTime) else Duration.ZERO
    // The time offered as the next event is the slot end plus 15 minutes, so an end of 18:50
    // yields "19:05".
    val nextEventTime = freeTime.endTime.plusMinutes(15L).format(timeFormatter)

    // Keyed on the three flags and the slot, so the text is fetched once per state or slot change
    // rather than on every one-second tick; a settings change alone does not refresh it.
    val personalityMessage = remember(isUpcoming, isOngoing, isPast, freeTime) {
        // The else branch is reached only at the exact boundary instants where no flag holds.
        when {
            isUpcoming -> personalityProvider.get(
                settings.personalityProfile,
                "free_time.upcoming",
                mapOf("{DURATION}" to formatDurationText(freeTime.durationMinutes))
            )
            isOngoing -> personalityProvider.get(
                settings.personalityProfile,
                "free_time.ongoing",
                mapOf("{NEXT_EVENT_TIME}" to nextEventTime)
            )
            isPast -> personalityProvider.get(
                settings.personalityProfile,
                "free_time.past",
                mapOf("{DURATION}" to formatDurationText(freeTime.durationMinutes))
            )
            else -> ""
        }
    }

    // Any state that is neither upcoming nor ongoing uses gray, including the boundary instants.
    val verticalLineColor = when {
        isUpcoming -> upcomingColor
        isOngoing -> ongoingColor
        else -> pastGrayColor
    }
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        )
    ) {
        Column(modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.width(4.dp).height(24.dp).background(verticalLineColor, CircleShape))
                Spacer(modifier = Modifier.width(8.dp))
                // This when has no else branch, so at a boundary instant the row holds only the
                // accent bar and spacer.
                when {
                    isUpcoming -> UpcomingTimeText(freeTime = freeTime, formatter = timeFormatter)
                    isOngoing -> OngoingTimeText(remainingDuration, freeTime = freeTime, formatter = timeFormatter)
                    isPast -> PastTimeText(freeTime = freeTime, formatter = timeFormatter)
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // The extra start padding indents the title and message past the accent bar.
            Column(modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)) {
                val title = when {
                    isOngoing -> "Tiempo libre (en curso)"
                    isPast -> "Tiempo libre (finalizado)"
                    else -> "Tiempo libre"
                }
                // The past state dims both texts to the same gray as the accent bar.
                Text(text = title, color = if (isPast) pastGrayColor else MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Normal, style = MaterialTheme.typography.bodyLarge)
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = personalityMessage, color = if (isPast) pastGrayColor else MaterialTheme.colorScheme.onSurfaceVariant, fontStyle = FontStyle.Italic, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun UpcomingTimeText(freeTime: DisplayableItem.FreeTime, formatter: DateTimeFormatter) {
    Text(
        text = "${freeTime.startTime.format(formatter)} a ${freeTime.endTime.format(formatter)}",
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
private fun OngoingTimeText(remaining: Duration, freeTime: DisplayableItem.FreeTime, formatter: DateTimeFormatter) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            text = formatDuration(remaining),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Hasta las ${freeTime.endTime.format(formatter)}",
            modifier = Modifier.padding(bottom = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun PastTimeText(freeTime: DisplayableItem.FreeTime, formatter: DateTimeFormatter) {
    Text(
        text = "${freeTime.startTime.format(formatter)} a ${freeTime.endTime.format(formatter)}",
        color = Color.Gray,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * Hours are not wrapped at 24, so a duration of 25 h 3 min 7 s shows as 25:03:07; zero or negative
 * durations show as 00:00:00.
 */
private fun formatDuration(duration: Duration): String {
    if (duration.isNegative || duration.isZero) {
        return "00:00:00"
    }
    val hours = duration.toHours()
    val minutes = duration.toMinutes() % 60
    // seconds is the total whole seconds, and the modulo keeps only the part within the current
    // minute; 3725 s gives hours 1, minutes 2 and seconds 5, shown as 01:02:05.
    val seconds = duration.seconds % 60
    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

/**
 * Worked cases: 45 gives "45 minutos", 60 gives "1 hora", 120 gives "2 horas" and 95 gives "1 h y
 * 35 min"; negative input also takes the first branch.
 */
private fun formatDurationText(minutes: Long): String {
    if (minutes < 60L) {
        return "$minutes minutos"
    }
    val hours = minutes / 60
    val remainingMinutes = minutes % 60
    if (remainingMinutes == 0L) {
        return if (hours == 1L) "1 hora" else "$hours horas"
    }
    return "$hours h y $remainingMinutes min"
}
