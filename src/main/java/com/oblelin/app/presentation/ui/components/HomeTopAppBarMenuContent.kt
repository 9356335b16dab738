/*
 * Supplies the entries of the home top bar's dropdown menu as a ColumnScope composable, so it must
 * be invoked inside the menu's content. Every entry sets the shared showMenu state to false, which
 * closes the menu. Three entries then navigate to their route, while "Cerrar" only closes the
 * menu.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class HomeTopAppBarMenuContent(
    private val navController: NavController,
    private val showMenu: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(text = { Text("Tareas") }, onClick = { showMenu.value = false; navController.navigate("task_list") })
        DropdownMenuItem(text = { Text("Cerrar") }, onClick = { showMenu.value = false })
        DropdownMenuItem(text = { Text("Personalidades") }, onClick = { showMenu.value = false; navController.navigate("personality_manager") })
        DropdownMenuItem(text = { Text("Ajustes") }, onClick = { showMenu.value = false; navController.navigate("settings") })
    }
}
