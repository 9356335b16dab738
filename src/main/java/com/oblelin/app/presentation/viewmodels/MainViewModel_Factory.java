/*
 * Builds MainViewModel instances from twelve dependencies held as Providers. Construction and
 * create only record the providers. get resolves all of them on each call and passes the values to
 * newInstance, which invokes the MainViewModel constructor, so every get yields a separate view
 * model. The dependency types match those of AgendaViewModel_Factory, but the parameter order here
 * is its own: Context, CalendarSyncUseCase, TaskRepository, PreferencesRepository, DebugLog and so
 * on. The fields, constructor, get, create and newInstance all keep that order.
 */
package com.oblelin.app.presentation.viewmodels;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.permissions.AppStatusManager;
import com.oblelin.app.domain.personality.PersonalityProvider;
import com.oblelin.app.domain.repositories.NotificationRepository;
import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.time.TimeManager;
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase;
import com.oblelin.app.domain.usecases.CalendarSyncUseCase;
import com.oblelin.app.domain.usecases.ReminderEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * A Provider of PersonalityProvider, not the PersonalityProvider itself, despite the name. get
   * unwraps it as the ninth argument.
   */
  private final Provider<PersonalityProvider> personalityProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AlarmSchedulerUseCase> alarmSchedulerProvider;

  private final Provider<TimeManager> timeManagerProvider;

  /**
   * Providers are stored unchecked, so a null one fails with a NullPointerException only when get
   * runs.
   */
  public MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<AppStatusManager> appStatusManagerProvider,
      Provider<ReminderEngine> reminderEngineProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider, Provider<EventBus> eventBusProvider,
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider,
      Provider<TimeManager> timeManagerProvider) {
    this.contextProvider = contextProvider;
    this.calendarSyncUseCaseProvider = calendarSyncUseCaseProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.debugLogProvider = debugLogProvider;
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.personalityProvider = personalityProvider;
    this.eventBusProvider = eventBusProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.timeManagerProvider = timeManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are called left to right. For example, if taskRepositoryProvider throws,
    // contextProvider and calendarSyncUseCaseProvider have already been called and no
    // MainViewModel is made. The parameter types are all distinct, so a reordering mistake is a
    // compile error.
    return newInstance(contextProvider.get(), calendarSyncUseCaseProvider.get(), taskRepositoryProvider.get(), preferencesRepositoryProvider.get(), debugLogProvider.get(), appStatusManagerProvider.get(), reminderEngineProvider.get(), notificationRepositoryProvider.get(), personalityProvider.get(), eventBusProvider.get(), alarmSchedulerProvider.get(), timeManagerProvider.get());
  }

  /**
   * Same as calling the constructor; it returns a fresh factory each time.
   */
  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<AppStatusManager> appStatusManagerProvider,
      Provider<ReminderEngine> reminderEngineProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider, Provider<EventBus> eventBusProvider,
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider,
      Provider<TimeManager> timeManagerProvider) {
    return new MainViewModel_Factory(contextProvider, calendarSyncUseCaseProvider, taskRepositoryProvider, preferencesRepositoryProvider, debugLogProvider, appStatusManagerProvider, reminderEngineProvider, notificationRepositoryProvider, personalityProvider, eventBusProvider, alarmSchedulerProvider, timeManagerProvider);
  }

  /**
   * Bypasses the providers. The values, null included, are forwarded as given to the MainViewModel
   * constructor.
   */
  public static MainViewModel newInstance(Context context, CalendarSyncUseCase calendarSyncUseCase,
      TaskRepository taskRepository, PreferencesRepository preferencesRepository,
      DebugLog debugLog, AppStatusManager appStatusManager, ReminderEngine reminderEngine,
      NotificationRepository notificationRepository, PersonalityProvider personalityProvider,
      EventBus eventBus, AlarmSchedulerUseCase alarmScheduler, TimeManager timeManager) {
    return new MainViewModel(context, calendarSyncUseCase, taskRepository, preferencesRepository, debugLog, appStatusManager, reminderEngine, notificationRepository, personalityProvider, eventBus, alarmScheduler, timeManager);
  }
}
