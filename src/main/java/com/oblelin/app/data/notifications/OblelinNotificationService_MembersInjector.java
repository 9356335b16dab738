/*
 * Injects three fields of an OblelinNotificationService: a CalendarSyncUseCase, a ReminderEngine
 * and a DebugLog, each taken from its own provider. injectMembers fetches the values and routes
 * each one through a static setter, which also lets other code set a single field on its own. The
 * setters assign the fields directly, so the service must keep them accessible to this package.
 */
package com.oblelin.app.data.notifications;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.usecases.CalendarSyncUseCase;
import com.oblelin.app.domain.usecases.ReminderEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OblelinNotificationService_MembersInjector implements MembersInjector<OblelinNotificationService> {
  private final Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<DebugLog> debugLogProvider;

  public OblelinNotificationService_MembersInjector(
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider) {
    this.calendarSyncUseCaseProvider = calendarSyncUseCaseProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.debugLogProvider = debugLogProvider;
  }

  public static MembersInjector<OblelinNotificationService> create(
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<DebugLog> debugLogProvider) {
    return new OblelinNotificationService_MembersInjector(calendarSyncUseCaseProvider, reminderEngineProvider, debugLogProvider);
  }

  @Override
  public void injectMembers(OblelinNotificationService instance) {
    // Fields are set in a fixed order: calendar sync, then reminder engine, then debug log. If a
    // provider throws, the fields before it are already assigned and the rest stay unset.
    injectCalendarSyncUseCase(instance, calendarSyncUseCaseProvider.get());
    injectReminderEngine(instance, reminderEngineProvider.get());
    injectDebugLog(instance, debugLogProvider.get());
  }

  public static void injectCalendarSyncUseCase(OblelinNotificationService instance,
      CalendarSyncUseCase calendarSyncUseCase) {
    instance.calendarSyncUseCase = calendarSyncUseCase;
  }

  public static void injectReminderEngine(OblelinNotificationService instance,
      ReminderEngine reminderEngine) {
    instance.reminderEngine = reminderEngine;
  }

  public static void injectDebugLog(OblelinNotificationService instance, DebugLog debugLog) {
    instance.debugLog = debugLog;
  }
}
