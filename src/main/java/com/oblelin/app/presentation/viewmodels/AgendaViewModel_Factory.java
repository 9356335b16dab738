/*
 * Builds AgendaViewModel instances from twelve injected dependencies. The constructor and create
 * only store Provider objects, and nothing is resolved until get runs. get calls every provider
 * once, in field order, and hands the results to newInstance, which calls the AgendaViewModel
 * constructor. Each get therefore yields a new view model, and no state is kept between calls
 * besides the providers themselves. newInstance lets a caller that already holds the dependencies
 * skip the providers entirely.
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

public final class AgendaViewModel_Factory implements Factory<AgendaViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  /**
   * Supplies the AlarmSchedulerUseCase that newInstance receives as alarmScheduler.
   */
  private final Provider<AlarmSchedulerUseCase> alarmSchedulerProvider;

  private final Provider<TimeManager> timeManagerProvider;

  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Holds a Provider of PersonalityProvider, although the name lacks the Provider suffix the other
   * fields carry; get unwraps it into the PersonalityProvider argument.
   */
  private final Provider<PersonalityProvider> personalityProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<DebugLog> debugLogProvider;

  /**
   * Stores the providers without checking them, so a null provider only surfaces as a
   * NullPointerException once get dereferences it.
   */
  public AgendaViewModel_Factory(Provider<Context> contextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<ReminderEngine> reminderEngineProvider,
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider,
      Provider<TimeManager> timeManagerProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider, Provider<EventBus> eventBusProvider,
      Provider<DebugLog> debugLogProvider) {
    this.contextProvider = contextProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.calendarSyncUseCaseProvider = calendarSyncUseCaseProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.timeManagerProvider = timeManagerProvider;
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.personalityProvider = personalityProvider;
    this.eventBusProvider = eventBusProvider;
    this.debugLogProvider = debugLogProvider;
  }

  @Override
  public AgendaViewModel get() {
    // Arguments are resolved left to right, context first and debugLog last. If any provider
    // throws, the exception leaves get before the view model is constructed, although the
    // providers earlier in the list have already been called. Each of the twelve parameters has a
    // distinct type, so passing them in the wrong order fails to compile instead of wiring the
    // wrong dependency.
    return newInstance(contextProvider.get(), taskRepositoryProvider.get(), preferencesRepositoryProvider.get(), calendarSyncUseCaseProvider.get(), reminderEngineProvider.get(), alarmSchedulerProvider.get(), timeManagerProvider.get(), appStatusManagerProvider.get(), notificationRepositoryProvider.get(), personalityProvider.get(), eventBusProvider.get(), debugLogProvider.get());
  }

  /**
   * Equivalent to the constructor: it takes the providers in the same order and returns a new
   * factory on each call.
   */
  public static AgendaViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<ReminderEngine> reminderEngineProvider,
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider,
      Provider<TimeManager> timeManagerProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider, Provider<EventBus> eventBusProvider,
      Provider<DebugLog> debugLogProvider) {
    return new AgendaViewModel_Factory(contextProvider, taskRepositoryProvider, preferencesRepositoryProvider, calendarSyncUseCaseProvider, reminderEngineProvider, alarmSchedulerProvider, timeManagerProvider, appStatusManagerProvider, notificationRepositoryProvider, personalityProvider, eventBusProvider, debugLogProvider);
  }

  /**
   * Does no resolution or checking of its own. Whatever is passed, including null, goes straight
   * to the AgendaViewModel constructor in the same parameter order.
   */
  public static AgendaViewModel newInstance(Context context, TaskRepository taskRepository,
      PreferencesRepository preferencesRepository, CalendarSyncUseCase calendarSyncUseCase,
      ReminderEngine reminderEngine, AlarmSchedulerUseCase alarmScheduler, TimeManager timeManager,
      AppStatusManager appStatusManager, NotificationRepository notificationRepository,
      PersonalityProvider personalityProvider, EventBus eventBus, DebugLog debugLog) {
    return new AgendaViewModel(context, taskRepository, preferencesRepository, calendarSyncUseCase, reminderEngine, alarmScheduler, timeManager, appStatusManager, notificationRepository, personalityProvider, eventBus, debugLog);
  }
}
