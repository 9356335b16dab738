/*
 * Builds a HealthStatus from a fixed list of checks: the service flag, the calendar, notification
 * and exact-alarm permissions, battery optimization, whether any task is unfinished, free storage
 * and free heap. Each failing check adds one HealthIssue with a severity and a message. The list
 * is sorted by severity, and the verdict and the recommendations are derived from it. Every call
 * queries the system afresh and writes one line to the debug log.
 */
package com.oblelin.app.data.monitoring

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.permissions.AppStatusManager
import com.oblelin.app.domain.repositories.TaskRepository
import javax.inject.Inject

/**
 * Checks what keeps the reminders working and reports each problem with what to do about it.
 */
class AppHealthMonitor @Inject constructor(
    private val context: Context,
    private val debugLog: DebugLog,
    private val taskRepository: TaskRepository
) {
    suspend fun checkHealth(): HealthStatus {
        // A new AppStatusManager is made on each call, so the permission answers reflect the
        // moment of the check.
        val status = AppStatusManager(context)
        val issues = buildList {
            // Reads the service's static flag, which reflects only the current process.
            if (!OblelinNotificationService.isRunning) {
                add(HealthIssue(IssueType.SERVICE_NOT_RUNNING, IssueSeverity.HIGH, "El servicio de sincronización no está en marcha", "Abrí la app para reiniciarlo"))
            }
            if (!status.hasCalendarPermission()) {
                add(HealthIssue(IssueType.PERMISSION_MISSING, IssueSeverity.CRITICAL, "Falta el permiso de calendario", "Concedé el acceso al calendario desde la agenda"))
            }
            val notifications = context.getSystemService(NotificationManager::class.java)!!
            // One issue covers three cases: the permission is missing, all of the app's
            // notifications are off, or any of its channels is set to no importance.
            if (!status.hasNotificationPermission() || !notifications.areNotificationsEnabled() ||
                notifications.notificationChannels.any { it.importance == NotificationManager.IMPORTANCE_NONE }
            ) {
                add(HealthIssue(IssueType.NOTIFICATION_CHANNELS_DISABLED, IssueSeverity.HIGH, "Hay notificaciones desactivadas", "Activá las notificaciones de Oblelin en los ajustes del sistema"))
            }
            if (!status.canScheduleExactAlarms()) {
                add(HealthIssue(IssueType.ALARM_PERMISSION_MISSING, IssueSeverity.HIGH, "No se pueden programar alarmas exactas", "Permití alarmas y recordatorios en los ajustes del sistema"))
            }
            if (!context.getSystemService(PowerManager::class.java)!!.isIgnoringBatteryOptimizations(context.packageName)) {
                add(HealthIssue(IssueType.BATTERY_OPTIMIZATION_ENABLED, IssueSeverity.MEDIUM, "La optimización de batería puede frenar los recordatorios", "Quitá a Oblelin de la optimización de batería"))
            }
            // Also true when there are no tasks at all.
            if (taskRepository.getAllTasks().none { !it.isFinished }) {
                add(HealthIssue(IssueType.NO_ACTIVE_TASKS, IssueSeverity.LOW, "No hay tareas pendientes"))
            }
            // Measures free space on the partition that holds the app's files; the threshold is 50
            // MiB, or 52,428,800 bytes.
            if (context.filesDir.usableSpace < MIN_FREE_BYTES) {
                add(HealthIssue(IssueType.STORAGE_ISSUES, IssueSeverity.HIGH, "Queda poco espacio de almacenamiento", "Liberá espacio en el dispositivo"))
            }
            val runtime = Runtime.getRuntime()
            // Free heap is the heap limit minus the memory in use. With a 256 MiB limit and 250
            // MiB used, 6 MiB is left, which is below the 12.5 MiB threshold of MIN_FREE_BYTES /
            // 4.
            if (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) < MIN_FREE_BYTES / 4) {
                add(HealthIssue(IssueType.MEMORY_ISSUES, IssueSeverity.MEDIUM, "Queda poca memoria libre", "Cerrá otras apps"))
            }
        }.sortedBy { it.severity }
        debugLog.add("HEALTH: ${issues.size} problemas")
        // Enums compare by declaration order, so both sortedBy and <= HIGH follow IssueSeverity's
        // order. The status counts as healthy only when no issue sits at or before HIGH in that
        // order. Issues built without a recommendation add nothing to recommendations.
        return HealthStatus(
            isHealthy = issues.none { it.severity <= IssueSeverity.HIGH },
            issues = issues,
            lastCheck = System.currentTimeMillis(),
            recommendations = issues.mapNotNull { it.recommendation }
        )
    }

    companion object {
        private const val MIN_FREE_BYTES = 50L * 1024 * 1024
    }
}
