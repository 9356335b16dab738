/*
 * Builds AlarmAuditWorker by combining two values known only when WorkManager starts a job, the
 * Context and WorkerParameters, with three injected services. The factory stores only providers.
 * get() resolves TaskRepository, ReminderEngine and DebugLog, then newInstance passes all five
 * values to the worker constructor.
 */
package com.oblelin.app.data.alarms;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.usecases.ReminderEngine;

import javax.inject.Provider;

public final class AlarmAuditWorker_Factory {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<DebugLog> debugLogProvider;

  public AlarmAuditWorker_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.debugLogProvider = debugLogProvider;
  }

  /**
   * Providers are read on each call, not when the factory is built. Each worker receives whatever
   * the providers return at the moment it is created.
   */
  public AlarmAuditWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, taskRepositoryProvider.get(), reminderEngineProvider.get(), debugLogProvider.get());
  }

  public static AlarmAuditWorker_Factory create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider) {
    return new AlarmAuditWorker_Factory(taskRepositoryProvider, reminderEngineProvider, debugLogProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it builds a worker without going through any
   * provider.
   */
  public static AlarmAuditWorker newInstance(Context context, WorkerParameters params,
      TaskRepository taskRepository, ReminderEngine reminderEngine, DebugLog debugLog) {
    return new AlarmAuditWorker(context, params, taskRepository, reminderEngine, debugLog);
  }
}
