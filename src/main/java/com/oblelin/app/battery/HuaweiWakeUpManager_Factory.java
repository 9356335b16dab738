/*
 * Builds HuaweiWakeUpManager objects for Dagger from a Context and a DebugLog. get() reads both
 * providers on every call and passes the results to newInstance. Each call to get() therefore
 * constructs a new manager. create only wraps the providers and resolves nothing until get() is
 * called.
 */
package com.oblelin.app.battery;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HuaweiWakeUpManager_Factory implements Factory<HuaweiWakeUpManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DebugLog> debugLogProvider;

  public HuaweiWakeUpManager_Factory(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider) {
    this.contextProvider = contextProvider;
    this.debugLogProvider = debugLogProvider;
  }

  @Override
  public HuaweiWakeUpManager get() {
    // The Context is read before the DebugLog, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), debugLogProvider.get());
  }

  public static HuaweiWakeUpManager_Factory create(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider) {
    return new HuaweiWakeUpManager_Factory(contextProvider, debugLogProvider);
  }

  public static HuaweiWakeUpManager newInstance(Context context, DebugLog debugLog) {
    return new HuaweiWakeUpManager(context, debugLog);
  }
}
