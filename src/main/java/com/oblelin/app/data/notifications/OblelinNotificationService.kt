/*
 * Runs in the foreground with an ongoing notification on the service channel and keeps one
 * coroutine loop alive on MainScope. onCreate injects the fields, marks isRunning and enters the
 * foreground. onStartCommand, reached on every start call, launches the loop only when none is
 * active. onDestroy cancels the scope and clears the flag that NotificationWorker and
 * AppHealthMonitor read.
 */
package com.oblelin.app.data.notifications

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.oblelin.app.R
import com.oblelin.app.di.appGraph
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.usecases.CalendarSyncUseCase
import com.oblelin.app.domain.usecases.ReminderEngine
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Foreground service that syncs the calendar at start and then every SYNC_INTERVAL_MILLIS; the
 * sync recomputes the reminders, and when it cannot run they are recomputed all the same.
 */
@AndroidEntryPoint
class OblelinNotificationService : Service() {

    @Inject
    lateinit var calendarSyncUseCase: CalendarSyncUseCase

    @Inject
    lateinit var reminderEngine: ReminderEngine

    @Inject
    lateinit var debugLog: DebugLog

    private val scope = MainScope()
    private var loop: Job? = null

    override fun onCreate() {
        super.onCreate()
        appGraph.injectOblelinNotificationService(this)
        isRunning = true
        val notification = NotificationCompat.Builder(this, NotificationRepositoryImpl.SERVICE_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.notification_service_title))
            .setContentText(getString(R.string.notification_service_text))
            .setOngoing(true)
            .build()
        // After startForegroundService, the service must make this call soon after creation, or
        // the system raises an error; the data-sync type has to match the type the service
        // declares.
        ServiceCompat.startForeground(this, SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        debugLog.add("SERVICE: iniciado")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated start calls, from the app or from NotificationWorker, arrive here; this check
        // keeps it to a single loop.
        if (loop?.isActive != true) {
            loop = scope.launch {
                while (true) {
                    // A negative sync result means the sync did not run. The first pass runs at
                    // once, and each later pass follows 900,000 ms, or 15 minutes, after the
                    // previous one.
                    if (calendarSyncUseCase() < 0) reminderEngine.initializeOrUpdateAllReminders()
                    delay(SYNC_INTERVAL_MILLIS)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again with a null intent, which the code does not read.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cancelling the scope ends the loop.
        scope.cancel()
        isRunning = false
        super.onDestroy()
    }

    companion object {
        private const val SERVICE_NOTIFICATION_ID = 1001
        private const val SYNC_INTERVAL_MILLIS = 15 * 60 * 1000L

        /**
         * Volatile because it is written on the main thread and read from worker threads.
         */
        @Volatile
        var isRunning = false
            private set

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, OblelinNotificationService::class.java))
        }
    }
}
