/*
 * Lists the personality ids from PersonalityManagerViewModel as text buttons; tapping one makes it
 * the selection, which marks it with an arrow and appends its messages below as key: message
 * lines. A final button pops the back stack.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.presentation.viewmodels.PersonalityManagerViewModel

/**
 * The personalities; choosing one lists its messages.
 */
@Composable
fun PersonalityManagerScreen(navController: NavController, viewModel: PersonalityManagerViewModel = hiltViewModel()) {
    // Null until a personality is chosen, so no messages are listed at first.
    val selected by viewModel.selected.collectAsStateWithLifecycle()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        item { Text("Personalidades", style = MaterialTheme.typography.titleLarge) }
        items(viewModel.personalities) { id ->
            TextButton(onClick = { viewModel.select(id) }) { Text(if (id == selected) "▶ $id" else id) }
        }
        // messagesOf is called on every recomposition that has a selection, and its entries are
        // shown in the map's iteration order.
        selected?.let { id ->
            items(viewModel.messagesOf(id).entries.toList()) { (key, message) ->
                Text("$key: $message", style = MaterialTheme.typography.bodySmall)
            }
        }
        item { TextButton(onClick = { navController.popBackStack() }) { Text("Volver") } }
    }
}
