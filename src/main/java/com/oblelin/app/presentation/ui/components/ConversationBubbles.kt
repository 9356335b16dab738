/*
 * Draws conversation entries as rounded bubbles showing author, message and time in HH:mm.
 * GroupedBubbleRow aligns a row by sender and leaves the bubble itself to
 * TaskInteractionItemContent, built around a one-entry list. UserMessageBubble and
 * OblelinMessageBubble both go through the private Bubble and differ only in colour and author
 * label.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblelin.app.domain.models.ConversationEntry
import com.oblelin.app.domain.models.Sender
import java.time.format.DateTimeFormatter

/**
 * Built once and reused for every bubble's timestamp; DateTimeFormatter is immutable, so sharing
 * it is fine.
 */
private val bubbleTime = DateTimeFormatter.ofPattern("HH:mm")

/**
 * One entry of the conversation log: the user's on the right, Oblelin's on the left, drawn by
 * TaskInteractionItemContent.
 */
@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.GroupedBubbleRow(index: Int, entry: ConversationEntry) {
    Row(
        // Entries after the first keep a small gap from the one before.
        modifier = Modifier.fillMaxWidth().padding(top = if (index == 0) 0.dp else 4.dp),
        horizontalArrangement = if (entry.sender == Sender.USUARIO) Arrangement.End else Arrangement.Start
    ) {
        // Wraps the entry in a one-element list and draws its item 0 with the caller's
        // LazyItemScope as receiver; the index parameter only decides the top padding above.
        with(TaskInteractionItemContent(listOf(entry))) { this@GroupedBubbleRow.invoke(0) }
    }
}

@Composable
fun UserMessageBubble(entry: ConversationEntry) {
    Bubble(entry, MaterialTheme.colorScheme.primaryContainer, "Vos")
}

@Composable
fun OblelinMessageBubble(entry: ConversationEntry) {
    Bubble(entry, MaterialTheme.colorScheme.secondaryContainer, "Oblelin")
}

@Composable
private fun Bubble(entry: ConversationEntry, color: androidx.compose.ui.graphics.Color, author: String) {
    // Capped at 280.dp wide so long messages wrap instead of spanning the row.
    Surface(shape = RoundedCornerShape(16.dp), color = color, modifier = Modifier.widthIn(max = 280.dp)) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(text = author, style = MaterialTheme.typography.labelSmall)
            Text(text = entry.message, style = MaterialTheme.typography.bodyMedium)
            Text(text = entry.timestamp.format(bubbleTime), style = MaterialTheme.typography.labelSmall)
        }
    }
}
