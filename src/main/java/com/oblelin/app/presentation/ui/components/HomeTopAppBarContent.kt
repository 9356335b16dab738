/*
 * Draws the home screen's top bar row: the app icon, then a column with the date, a badge for
 * pending events, a badge for pending to-dos and a "no pending" line. The caller builds an
 * instance with the values already worked out and calls it like a function inside composition.
 * Only uiState is read as state, so within one instance the badges follow the fixed counts and
 * only the loading flag can change what is shown.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.oblelin.app.R
import com.oblelin.app.presentation.viewmodels.AgendaUiState

/**
 * Renders the home top bar. The counts are fixed when the object is built, but uiState is
 * read while composing, so loading changes redraw the bar.
 */
internal class HomeTopAppBarContent(
    private val formattedDate: String,
    private val pendingEventsCount: Int,
    private val pendingTodosCount: Int,
    private val uiState: State<AgendaUiState>
) {
    /**
     * Calls go through the operator form, as instance(), from inside another composable.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), 
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier.size(34.dp) 
            )
            Spacer(modifier = Modifier.width(10.dp)) 
            
            // weight(1f) gives the column all the width left after the 34dp icon and the 10dp
            // spacer, so a long date is cut to one line rather than pushing the row wider.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The explicit fontSize overrides the size that comes from the titleMedium style.
                Text(
                    text = formattedDate,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp, 
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
                // Each badge is shown only for a count above zero; a count of 0 hides it.
                AnimatedVisibility(visible = pendingEventsCount > 0) { PendingEventsBadge(pendingEventsCount) }
                AnimatedVisibility(visible = pendingTodosCount > 0) { PendingTodosBadge(pendingTodosCount) }
                
                // Reading uiState.value here makes the bar recompose when loading ends. With both
                // counts at 0 and isLoading true, nothing shows, so the "no pending" text does not
                // flash before the data arrives.
                if (pendingEventsCount == 0 && pendingTodosCount == 0 && !uiState.value.isLoading) {
                    Text(text = "Sin pendientes ✨", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary, fontSize = 11.sp, modifier = Modifier.padding(top = 2.dp))
                }
            }
        }
    }
}
