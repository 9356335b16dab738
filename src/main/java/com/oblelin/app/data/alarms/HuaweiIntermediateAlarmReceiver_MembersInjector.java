/*
 * Fills the alarmScheduler, debugLog and preferencesRepository fields of an already existing
 * HuaweiIntermediateAlarmReceiver. Field injection is used because Android, not Dagger, constructs
 * broadcast receivers. injectMembers reads each provider once and assigns the fields in that
 * order. Each static inject method sets exactly one field and needs no injector instance.
 */
package com.oblelin.app.data.alarms;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.usecases.AlarmSchedulerUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HuaweiIntermediateAlarmReceiver_MembersInjector implements MembersInjector<HuaweiIntermediateAlarmReceiver> {
  private final Provider<AlarmSchedulerUseCase> alarmSchedulerProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public HuaweiIntermediateAlarmReceiver_MembersInjector(
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider, Provider<DebugLog> debugLogProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.debugLogProvider = debugLogProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<HuaweiIntermediateAlarmReceiver> create(
      Provider<AlarmSchedulerUseCase> alarmSchedulerProvider, Provider<DebugLog> debugLogProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new HuaweiIntermediateAlarmReceiver_MembersInjector(alarmSchedulerProvider, debugLogProvider, preferencesRepositoryProvider);
  }

  /**
   * Until this runs, all three fields keep their Java default of null. Any receiver code that
   * reads them first would find no scheduler, log or repository.
   */
  @Override
  public void injectMembers(HuaweiIntermediateAlarmReceiver instance) {
    injectAlarmScheduler(instance, alarmSchedulerProvider.get());
    injectDebugLog(instance, debugLogProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  /**
   * The fields are assigned directly, so they cannot be private. They need at least package
   * visibility within com.oblelin.app.data.alarms.
   */
  public static void injectAlarmScheduler(HuaweiIntermediateAlarmReceiver instance,
      AlarmSchedulerUseCase alarmScheduler) {
    instance.alarmScheduler = alarmScheduler;
  }

  public static void injectDebugLog(HuaweiIntermediateAlarmReceiver instance, DebugLog debugLog) {
    instance.debugLog = debugLog;
  }

  public static void injectPreferencesRepository(HuaweiIntermediateAlarmReceiver instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
