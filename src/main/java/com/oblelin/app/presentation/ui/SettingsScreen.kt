/*
 * Edits the user settings as a draft: each field is copied from SettingsViewModel.settings into
 * local state, changed freely, and written back through save only when the button is pressed,
 * after which the screen pops itself. Numbers and times are held as strings while editing and
 * parsed on save, so an unparsable value keeps the stored one instead of failing. Leaving the
 * screen any other way discards the draft.
 */
package com.oblelin.app.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.oblelin.app.R
import com.oblelin.app.presentation.viewmodels.SettingsViewModel
import java.time.LocalTime

/**
 * The settings that the app reads: name, personality, the three reminders and the work hours.
 */
@Composable
fun SettingsScreen(navController: NavController, viewModel: SettingsViewModel = hiltViewModel()) {
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    // Keyed by settings, so each new emission from the view model resets all seven drafts,
    // throwing away edits not yet saved.
    var userName by remember(settings) { mutableStateOf(settings.userName) }
    var personality by remember(settings) { mutableStateOf(settings.personalityProfile) }
    // Reminders are kept as text so a field can be empty mid-edit; 15 minutes starts as "15".
    var first by remember(settings) { mutableStateOf(settings.firstReminder.toString()) }
    var second by remember(settings) { mutableStateOf(settings.secondReminder.toString()) }
    var third by remember(settings) { mutableStateOf(settings.thirdReminder.toString()) }
    // LocalTime.toString yields forms such as 08:30, which LocalTime.parse accepts again on save.
    var workStart by remember(settings) { mutableStateOf(settings.workStartTime.toString()) }
    var workEnd by remember(settings) { mutableStateOf(settings.workEndTime.toString()) }

    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = userName,
            onValueChange = { userName = it },
            label = { Text(stringResource(R.string.settings_user_name_label)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        Text(stringResource(R.string.settings_personality_label), style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is drawn only for ids in viewModel.personalities; a stored id outside that
            // list selects no chip but is saved back unchanged unless another is tapped.
            viewModel.personalities.forEach { id ->
                FilterChip(selected = personality == id, onClick = { personality = id }, label = { Text(id) })
            }
        }
        Text(stringResource(R.string.settings_pre_event_reminders_section_title), style = MaterialTheme.typography.titleSmall)
        MinutesField(first, stringResource(R.string.settings_first_reminder_label)) { first = it }
        MinutesField(second, stringResource(R.string.settings_second_reminder_label)) { second = it }
        MinutesField(third, stringResource(R.string.settings_third_reminder_label)) { third = it }
        Text(stringResource(R.string.settings_work_hours_section_title), style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(value = workStart, onValueChange = { workStart = it }, label = { Text(stringResource(R.string.settings_work_start_time_label)) }, singleLine = true)
        OutlinedTextField(value = workEnd, onValueChange = { workEnd = it }, label = { Text(stringResource(R.string.settings_work_end_time_label)) }, singleLine = true)
        // Copies the current snapshot, so fields not edited here keep their stored values. An
        // empty or overflowing reminder such as "" or "99999999999" fails toIntOrNull and keeps
        // the old minutes; a time like "8:30" fails LocalTime.parse, which needs two-digit hours,
        // and keeps the old time. Only the name is trimmed.
        Button(onClick = {
            viewModel.save(
                settings.copy(
                    userName = userName.trim(),
                    personalityProfile = personality,
                    firstReminder = first.toIntOrNull() ?: settings.firstReminder,
                    secondReminder = second.toIntOrNull() ?: settings.secondReminder,
                    thirdReminder = third.toIntOrNull() ?: settings.thirdReminder,
                    workStartTime = runCatching { LocalTime.parse(workStart) }.getOrDefault(settings.workStartTime),
                    workEndTime = runCatching { LocalTime.parse(workEnd) }.getOrDefault(settings.workEndTime)
                )
            )
            navController.popBackStack()
        }) { Text("Guardar") }
    }
}

/** Takes digits only, as the travel-time dialog does. */
@Composable
private fun MinutesField(value: String, label: String, onChange: (String) -> Unit) {
    // Strips every non-digit from the input, so a pasted "1a5" becomes "15" and "abc" becomes
    // empty, which then falls back to the stored value on save.
    OutlinedTextField(
        value = value,
        onValueChange = { onChange(it.filter(Char::isDigit)) },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}
