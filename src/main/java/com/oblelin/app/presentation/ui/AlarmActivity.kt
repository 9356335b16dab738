/*
 * Shows a lock-screen alarm that loops a bundled sound from creation until the user presses the
 * stop button, and meanwhile lists today's unfinished tasks from AlarmViewModel. onCreate injects
 * dependencies, starts playback and builds the Compose UI; stopAlarm halts playback and finishes;
 * onDestroy releases the player. The nullable MediaPlayer field is the state these three share, so
 * every use of it goes through a null-safe call.
 */
package com.oblelin.app.presentation.ui

import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblelin.app.R
import com.oblelin.app.di.appGraph
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.presentation.viewmodels.AlarmViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * The full-screen alarm: rings R.raw.oblelin_alert and lists today's tasks until it is stopped.
 */
@AndroidEntryPoint
class AlarmActivity : ComponentActivity() {

    /**
     * Filled by appGraph.injectAlarmActivity in onCreate; as a lateinit property, reading it
     * before that call throws.
     */
    @Inject
    lateinit var debugLog: DebugLog

    /**
     * Null when MediaPlayer.create fails and again after onDestroy, which is why each use is
     * written with ?.
     */
    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before debugLog.add below, which reads the injected field.
        appGraph.injectAlarmActivity(this)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // Looping keeps the sound going until stopAlarm; if create returns null the screen still
        // opens, only silent.
        player = MediaPlayer.create(this, R.raw.oblelin_alert)?.apply {
            isLooping = true
            start()
        }
        debugLog.add("ALARM: pantalla de alarma abierta")
        val viewModel = ViewModelProvider(this, appGraph.viewModelFactory)[AlarmViewModel::class.java]
        setContent {
            MaterialTheme {
                val tasks by viewModel.todayTasks.collectAsStateWithLifecycle()
                Surface(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text("¡Hora de salir!", style = MaterialTheme.typography.headlineMedium)
                        // Finished tasks are dropped here, so a task leaves the list once
                        // todayTasks emits it as finished.
                        tasks.filter { !it.isFinished }.forEach { task ->
                            Text("${task.scheduledTime.format(DateTimeFormatter.ofPattern("HH:mm"))}  ${task.title}")
                        }
                        Button(onClick = { stopAlarm() }) { Text("Detener alarma") }
                    }
                }
            }
        }
    }

    /**
     * Only stops playback; the player is released in onDestroy, which finish() leads to.
     */
    private fun stopAlarm() {
        player?.stop()
        debugLog.add("ALARM: detenida")
        finish()
    }

    override fun onDestroy() {
        // Releasing and nulling the field makes any later ?. call on it do nothing.
        player?.release()
        player = null
        super.onDestroy()
    }
}
