/*
 * Builds SystemAlarmWorker from a Context and WorkerParameters given per job, plus three services
 * held as providers. get() resolves the AlarmSchedulerUseCase, DebugLog and EventBus at call time.
 * newInstance then passes them, after the Context and params, to the worker constructor. create
 * stores the providers and resolves none of them.
 */
package com.oblelin.app.data.alarms;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase;

import javax.inject.Provider;

public final class SystemAlarmWorker_Factory {
  private final Provider<AlarmSchedulerUseCase> alarmSchedulerProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<EventBus> eventBusProvider;

  public SystemAlarmWorker_Factory(Provider<AlarmSchedulerUseCase> alarmSchedulerProvider,
      Provider<DebugLog> debugLogProvider, Provider<EventBus> eventBusProvider) {
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.debugLogProvider = debugLogProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * The three providers are queried in constructor order on every call, so each worker is built
   * from the values current at that moment.
   */
  public SystemAlarmWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, alarmSchedulerProvider.get(), debugLogProvider.get(), eventBusProvider.get());
  }

  public static SystemAlarmWorker_Factory create(
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider, Provider<DebugLog> debugLogProvider,
      Provider<EventBus> eventBusProvider) {
    return new SystemAlarmWorker_Factory(alarmSchedulerProvider, debugLogProvider, eventBusProvider);
  }

  /**
   * Accepts resolved instances directly, building a worker without touching any provider.
   */
  public static SystemAlarmWorker newInstance(Context appContext, WorkerParameters params,
      AlarmSchedulerUseCase alarmScheduler, DebugLog debugLog, EventBus eventBus) {
    return new SystemAlarmWorker(appContext, params, alarmScheduler, debugLog, eventBus);
  }
}
