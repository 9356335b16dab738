/*
 * Renders a diagnostic page that combines the global DebugLog lines with a one-time health check
 * from AppHealthMonitor. The log list recomposes whenever DebugLog.logs emits, while the health
 * section stays absent until checkHealth returns, after which it shows the overall state, each
 * issue and each recommendation.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblelin.app.R
import com.oblelin.app.data.monitoring.AppHealthMonitor
import com.oblelin.app.data.monitoring.HealthStatus
import com.oblelin.app.domain.debug.DebugLog

/**
 * The debug tab: the app's health and DebugLog's lines, newest first.
 */
@Composable
fun DebugScreen(healthMonitor: AppHealthMonitor) {
    // Read straight from DebugLog rather than from a parameter; lines appear in whatever order the
    // flow holds them.
    val logs by DebugLog.logs.collectAsStateWithLifecycle()
    // checkHealth runs once in produceState's coroutine when the screen enters composition and is
    // not repeated while it stays shown; until then the value is null.
    val health by produceState<HealthStatus?>(initialValue = null) { value = healthMonitor.checkHealth() }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        item { Text(stringResource(R.string.debug_title), style = MaterialTheme.typography.titleLarge) }
        // While health is null none of these items exist, so the logs title shifts down once the
        // check completes.
        health?.let { status ->
            item { Text(if (status.isHealthy) "Estado: saludable" else "Estado: con problemas", style = MaterialTheme.typography.titleMedium) }
            // Each issue prints as its severity followed by a colon and its description.
            items(status.issues) { issue -> Text("${issue.severity}: ${issue.description}") }
            items(status.recommendations) { recommendation -> Text("→ $recommendation", style = MaterialTheme.typography.bodySmall) }
        }
        item { Text(stringResource(R.string.debug_logs_title), style = MaterialTheme.typography.titleMedium) }
        items(logs) { line -> Text(line, style = MaterialTheme.typography.bodySmall) }
    }
}
