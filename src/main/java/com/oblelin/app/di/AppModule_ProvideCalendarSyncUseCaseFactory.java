/*
 * Supplies CalendarSyncUseCase to the dependency graph through
 * AppModule.INSTANCE.provideCalendarSyncUseCase. The constructor captures seven providers: the
 * calendar, task and notification repositories, the reminder engine, the debug log, the app status
 * manager and the event bus. None of them is resolved until get is called. get resolves them in
 * declaration order and hands them to the static provide method. That method forwards to the
 * module and throws a NullPointerException if the module returns null.
 */
package com.oblelin.app.di;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.permissions.AppStatusManager;
import com.oblelin.app.domain.repositories.CalendarRepository;
import com.oblelin.app.domain.repositories.NotificationRepository;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.usecases.CalendarSyncUseCase;
import com.oblelin.app.domain.usecases.ReminderEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCalendarSyncUseCaseFactory implements Factory<CalendarSyncUseCase> {
  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvideCalendarSyncUseCaseFactory(
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.debugLogProvider = debugLogProvider;
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public CalendarSyncUseCase get() {
    // The providers are resolved left to right, so any work done while building one dependency
    // finishes before the next is requested.
    return provideCalendarSyncUseCase(calendarRepositoryProvider.get(), taskRepositoryProvider.get(), reminderEngineProvider.get(), debugLogProvider.get(), appStatusManagerProvider.get(), notificationRepositoryProvider.get(), eventBusProvider.get());
  }

  /**
   * Only stores the providers; like the constructor, it neither resolves them nor checks them for
   * null.
   */
  public static AppModule_ProvideCalendarSyncUseCaseFactory create(
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvideCalendarSyncUseCaseFactory(calendarRepositoryProvider, taskRepositoryProvider, reminderEngineProvider, debugLogProvider, appStatusManagerProvider, notificationRepositoryProvider, eventBusProvider);
  }

  /**
   * Can be called without a factory instance once all seven dependencies are at hand; the argument
   * order must match the module method's parameters.
   */
  public static CalendarSyncUseCase provideCalendarSyncUseCase(
      CalendarRepository calendarRepository, TaskRepository taskRepository,
      ReminderEngine reminderEngine, DebugLog debugLog, AppStatusManager appStatusManager,
      NotificationRepository notificationRepository, EventBus eventBus) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCalendarSyncUseCase(calendarRepository, taskRepository, reminderEngine, debugLog, appStatusManager, notificationRepository, eventBus));
  }
}
