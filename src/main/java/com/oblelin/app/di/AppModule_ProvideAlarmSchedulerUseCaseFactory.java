/*
 * Supplies AlarmSchedulerUseCase to the dependency graph by delegating to
 * AppModule.INSTANCE.provideAlarmSchedulerUseCase. The constructor stores the five providers, and
 * they are resolved only when get runs. get passes them in a fixed order to the static provide
 * method, which rejects a null result through checkNotNullFromProvides. The static method also
 * lets code that already holds the five dependencies build the use case without a factory
 * instance.
 */
package com.oblelin.app.di;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAlarmSchedulerUseCaseFactory implements Factory<AlarmSchedulerUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvideAlarmSchedulerUseCaseFactory(Provider<Context> contextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<EventBus> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.debugLogProvider = debugLogProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AlarmSchedulerUseCase get() {
    // Every get call resolves all five providers again, so whether the objects are shared or new
    // depends on how each provider is scoped.
    return provideAlarmSchedulerUseCase(contextProvider.get(), taskRepositoryProvider.get(), preferencesRepositoryProvider.get(), debugLogProvider.get(), eventBusProvider.get());
  }

  /**
   * Equivalent to the constructor: no provider is resolved or null-checked here.
   */
  public static AppModule_ProvideAlarmSchedulerUseCaseFactory create(
      Provider<Context> contextProvider, Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvideAlarmSchedulerUseCaseFactory(contextProvider, taskRepositoryProvider, preferencesRepositoryProvider, debugLogProvider, eventBusProvider);
  }

  public static AlarmSchedulerUseCase provideAlarmSchedulerUseCase(Context context,
      TaskRepository taskRepository, PreferencesRepository preferencesRepository, DebugLog debugLog,
      EventBus eventBus) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing binding fails here instead of at the first use of the result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAlarmSchedulerUseCase(context, taskRepository, preferencesRepository, debugLog, eventBus));
  }
}
