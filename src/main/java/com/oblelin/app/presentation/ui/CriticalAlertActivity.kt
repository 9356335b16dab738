/*
 * Presents a critical task's alert over the lock screen on an error-coloured surface, showing the
 * message from the launching intent or a default string. The task id and message are read once in
 * onCreate from extras keyed by NotificationRepositoryImpl.EXTRA_TASK_ID and EXTRA_MESSAGE. The
 * accept button hands an ACKNOWLEDGE action with that id to NotificationActionReceiver through an
 * explicit broadcast and closes the screen, while the reject button only closes it.
 */
package com.oblelin.app.presentation.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblelin.app.R
import com.oblelin.app.data.notifications.NotificationActionReceiver
import com.oblelin.app.data.notifications.NotificationRepositoryImpl
import com.oblelin.app.di.appGraph
import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.presentation.ui.components.SharedComponentSlots
import dagger.hilt.android.AndroidEntryPoint

/**
 * A critical task's leave-time alert, full screen: accepting acknowledges the task, rejecting only
 * closes the alert.
 */
@AndroidEntryPoint
class CriticalAlertActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appGraph.injectCriticalAlertActivity(this)
        // Together with setTurnScreenOn, lets the activity appear above the keyguard and wake the
        // display.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // Null when the sender left out the extra; accepting then closes the screen without
        // broadcasting anything.
        val taskId = intent.getStringExtra(NotificationRepositoryImpl.EXTRA_TASK_ID)
        // Falls back to the critical_alert_default_message resource when no message extra was
        // sent.
        val message = intent.getStringExtra(EXTRA_MESSAGE) ?: getString(R.string.critical_alert_default_message)
        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.errorContainer) {
                    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        SharedComponentSlots.criticalAlertTitle()
                        Text(message, style = MaterialTheme.typography.titleLarge)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            Button(onClick = {
                                if (taskId != null) {
                                    // Explicit intent aimed at the receiver class, with the enum
                                    // constant's name, ACKNOWLEDGE, as the action and the task id
                                    // under the same extra key it was read with.
                                    sendBroadcast(
                                        Intent(this@CriticalAlertActivity, NotificationActionReceiver::class.java)
                                            .setAction(NotificationAction.ACKNOWLEDGE.name)
                                            .putExtra(NotificationRepositoryImpl.EXTRA_TASK_ID, taskId)
                                    )
                                }
                                finish()
                            }) { Text(stringResource(R.string.critical_alert_accept)) }
                            // Rejecting sends nothing, so the task is left unacknowledged.
                            OutlinedButton(onClick = { finish() }) { Text(stringResource(R.string.critical_alert_reject)) }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Extra key for the alert text; whoever starts this activity must put the message under
         * this same key.
         */
        const val EXTRA_MESSAGE = "message"
    }
}
