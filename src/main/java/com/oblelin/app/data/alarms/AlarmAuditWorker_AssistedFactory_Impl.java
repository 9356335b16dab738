/*
 * Implements the assisted factory by forwarding the runtime Context and WorkerParameters to
 * AlarmAuditWorker_Factory, which adds the injected services. Both static methods wrap one new
 * instance in an InstanceFactory, so the returned provider hands back that same object on every
 * get().
 */
package com.oblelin.app.data.alarms;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AlarmAuditWorker_AssistedFactory_Impl implements AlarmAuditWorker_AssistedFactory {
  private final AlarmAuditWorker_Factory delegateFactory;

  AlarmAuditWorker_AssistedFactory_Impl(AlarmAuditWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmAuditWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<AlarmAuditWorker_AssistedFactory> create(
      AlarmAuditWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmAuditWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create except for the return type, which is dagger.internal.Provider instead of
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<AlarmAuditWorker_AssistedFactory> createFactoryProvider(
      AlarmAuditWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmAuditWorker_AssistedFactory_Impl(delegateFactory));
  }
}
