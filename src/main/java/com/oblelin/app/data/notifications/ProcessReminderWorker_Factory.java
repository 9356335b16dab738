/*
 * Builds ProcessReminderWorker objects by combining two values known only when work runs, the
 * Context and WorkerParameters, with a ReminderEngine and a DebugLog pulled from providers. It
 * implements no Factory interface because its get method needs those runtime arguments. The
 * assisted factory implementation in this package calls it.
 */
package com.oblelin.app.data.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.usecases.ReminderEngine;

import javax.inject.Provider;

public final class ProcessReminderWorker_Factory {
  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<DebugLog> debugLogProvider;

  public ProcessReminderWorker_Factory(Provider<ReminderEngine> reminderEngineProvider,
      Provider<DebugLog> debugLogProvider) {
    this.reminderEngineProvider = reminderEngineProvider;
    this.debugLogProvider = debugLogProvider;
  }

  public ProcessReminderWorker get(Context context, WorkerParameters params) {
    // Providers are consulted on every call, so each worker gets whatever instances their bindings
    // yield at that moment.
    return newInstance(context, params, reminderEngineProvider.get(), debugLogProvider.get());
  }

  public static ProcessReminderWorker_Factory create(Provider<ReminderEngine> reminderEngineProvider,
      Provider<DebugLog> debugLogProvider) {
    return new ProcessReminderWorker_Factory(reminderEngineProvider, debugLogProvider);
  }

  public static ProcessReminderWorker newInstance(Context context, WorkerParameters params,
      ReminderEngine reminderEngine, DebugLog debugLog) {
    return new ProcessReminderWorker(context, params, reminderEngine, debugLog);
  }
}
