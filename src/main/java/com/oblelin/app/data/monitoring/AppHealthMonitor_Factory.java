/*
 * Builds AppHealthMonitor objects by taking a Context, a DebugLog and a TaskRepository from three
 * providers and passing them to the monitor's constructor. Each get call asks every provider
 * again, so whether monitors share dependency instances depends on how those providers are scoped.
 */
package com.oblelin.app.data.monitoring;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.repositories.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppHealthMonitor_Factory implements Factory<AppHealthMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  public AppHealthMonitor_Factory(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider, Provider<TaskRepository> taskRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.debugLogProvider = debugLogProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public AppHealthMonitor get() {
    // Providers are queried in constructor argument order. If one throws, creation stops before
    // any monitor exists.
    return newInstance(contextProvider.get(), debugLogProvider.get(), taskRepositoryProvider.get());
  }

  public static AppHealthMonitor_Factory create(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider, Provider<TaskRepository> taskRepositoryProvider) {
    return new AppHealthMonitor_Factory(contextProvider, debugLogProvider, taskRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all three dependencies build a monitor without going through
   * providers.
   */
  public static AppHealthMonitor newInstance(Context context, DebugLog debugLog,
      TaskRepository taskRepository) {
    return new AppHealthMonitor(context, debugLog, taskRepository);
  }
}
