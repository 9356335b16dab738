/*
 * Sets up the process at start: it builds the AppGraph, creates the notification channels, starts
 * the foreground service and enqueues the background work. The order matters, because the graph
 * must exist before WorkManager asks for its configuration, and the channels must exist before the
 * service posts its notification.
 */
package com.oblelin.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.oblelin.app.data.alarms.AlarmAuditWorker
import com.oblelin.app.data.alarms.SystemAlarmWorker
import com.oblelin.app.data.notifications.NotificationWorker
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.data.todo.RolloverTodosWorker
import com.oblelin.app.di.AppGraph
import dagger.hilt.android.HiltAndroidApp
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit

/**
 * Makes the app's graph, gives WorkManager its worker factory, and starts the service and the
 * background work.
 */
@HiltAndroidApp
class OblelinApplication : Application(), Configuration.Provider {

    /**
     * Assigned once in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var graph: AppGraph
        private set

    /**
     * WorkManager reads this when it initializes on demand, which first happens inside
     * scheduleWork, after graph is set.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(graph.workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        graph = AppGraph(this)
        graph.notificationRepository.get().createNotificationChannels()
        OblelinNotificationService.start(this)
        scheduleWork()
    }

    private fun scheduleWork() {
        val workManager = WorkManager.getInstance(this)
        // KEEP leaves a periodic request that is already enqueued untouched, so an app start does
        // not reset its timer; 15 minutes is the shortest period WorkManager allows.
        workManager.enqueueUniquePeriodicWork(
            "notification_keepalive",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(NotificationWorker::class.java, 15, TimeUnit.MINUTES).build()
        )
        workManager.enqueueUniquePeriodicWork(
            "alarm_audit",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(AlarmAuditWorker::class.java, 15, TimeUnit.MINUTES).build()
        )
        // Daily, first at five past midnight.
        val firstRollover = LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(0, 5))
        // The initial delay applies only when the work is first enqueued. For example, a start at
        // 22:00 gives a delay of 2 h 5 min, or 7,500,000 ms. Later runs follow the one-day period
        // from there.
        workManager.enqueueUniquePeriodicWork(
            "rollover_todos",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(RolloverTodosWorker::class.java, 1, TimeUnit.DAYS)
                .setInitialDelay(Duration.between(LocalDateTime.now(), firstRollover).toMillis(), TimeUnit.MILLISECONDS)
                .build()
        )
        // Unlike the periodic work, this one-time request replaces any pending run, so every start
        // sets the next alarm again.
        SystemAlarmWorker.enqueue(this)
    }
}
