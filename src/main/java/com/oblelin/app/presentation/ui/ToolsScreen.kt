/*
 * Draws a title and four full-width buttons, each passing a ToolsViewModel function reference
 * straight to onClick. The screen holds no state and does no work of its own; what each button
 * does is decided entirely in the view model.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.oblelin.app.presentation.viewmodels.ToolsViewModel

/**
 * The tools tab: one button for each of ToolsViewModel's calls.
 */
@Composable
fun ToolsScreen(viewModel: ToolsViewModel = hiltViewModel()) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Herramientas", style = MaterialTheme.typography.titleLarge)
        // A bound reference such as viewModel::openCalculator fits onClick's () -> Unit only while
        // the function takes no arguments.
        Button(onClick = viewModel::openCalculator, modifier = Modifier.fillMaxWidth()) { Text("Calculadora") }
        Button(onClick = viewModel::openNotes, modifier = Modifier.fillMaxWidth()) { Text("Notas") }
        Button(onClick = viewModel::openDictionary, modifier = Modifier.fillMaxWidth()) { Text("Diccionario") }
        Button(onClick = viewModel::openNewEvent, modifier = Modifier.fillMaxWidth()) { Text("Nuevo evento") }
    }
}
