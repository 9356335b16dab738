/*
 * Keeps fixed Compose content as internal lambdas in a singleton object, so callers reuse the same
 * labels and header instead of writing them inline.
 */
package com.oblelin.app.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by TaskCard: button labels and the pending-tasks header
object TaskCardSlots {
    /**
     * The RowScope receiver fits a Material3 Button content slot; the text is hard-coded, not a
     * string resource.
     */
    internal val acknowledgeLabel: @Composable (RowScope.() -> Unit) = { Text("Entendido") }
    internal val finishLabel: @Composable (RowScope.() -> Unit) = { Text("Finalizar") }
    /**
     * Colour and text style are read from MaterialTheme when composed, so the header follows the
     * enclosing theme.
     */
    @Suppress("MaxLineLength")
    internal val pendingTasksHeader: @Composable () -> Unit = {
      Text("Tareas Pendientes", modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onPrimaryContainer, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    }
}
