/*
 * Sets the debugLog field of an AlarmActivity. injectMembers asks the stored Provider for a
 * DebugLog on every call and hands it to the static injectDebugLog, which callers can also use
 * directly when they already hold a DebugLog.
 */
package com.oblelin.app.presentation.ui;

import com.oblelin.app.domain.debug.DebugLog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmActivity_MembersInjector implements MembersInjector<AlarmActivity> {
  private final Provider<DebugLog> debugLogProvider;

  public AlarmActivity_MembersInjector(Provider<DebugLog> debugLogProvider) {
    this.debugLogProvider = debugLogProvider;
  }

  public static MembersInjector<AlarmActivity> create(Provider<DebugLog> debugLogProvider) {
    return new AlarmActivity_MembersInjector(debugLogProvider);
  }

  @Override
  public void injectMembers(AlarmActivity instance) {
    injectDebugLog(instance, debugLogProvider.get());
  }

  public static void injectDebugLog(AlarmActivity instance, DebugLog debugLog) {
    // This is a direct field write, so debugLog cannot be private to AlarmActivity; a null
    // argument is stored unchanged.
    instance.debugLog = debugLog;
  }
}
