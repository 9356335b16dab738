/*
 * Implements the assisted factory by passing the Context and WorkerParameters that WorkManager
 * supplies for each run to RolloverTodosWorker_Factory, which adds the injected dependencies. Both
 * static methods wrap one instance of this class in an InstanceFactory so the dependency graph can
 * expose it as a Provider.
 */
package com.oblelin.app.data.todo;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RolloverTodosWorker_AssistedFactory_Impl implements RolloverTodosWorker_AssistedFactory {
  private final RolloverTodosWorker_Factory delegateFactory;

  RolloverTodosWorker_AssistedFactory_Impl(RolloverTodosWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RolloverTodosWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call builds a new worker, and the delegate asks its providers for the use case and log
    // again every time.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<RolloverTodosWorker_AssistedFactory> create(
      RolloverTodosWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RolloverTodosWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but returns Dagger's internal Provider type for callers that need that type.
   */
  public static dagger.internal.Provider<RolloverTodosWorker_AssistedFactory> createFactoryProvider(
      RolloverTodosWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RolloverTodosWorker_AssistedFactory_Impl(delegateFactory));
  }
}
