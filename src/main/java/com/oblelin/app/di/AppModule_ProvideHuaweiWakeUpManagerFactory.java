/*
 * Supplies the wake-up manager by passing a Context and a DebugLog to
 * AppModule.INSTANCE.provideHuaweiWakeUpManager. The constructor stores both providers, and get
 * resolves them on every call before delegating. The static provide method adds a check that turns
 * a null module result into a NullPointerException.
 */
package com.oblelin.app.di;

import android.content.Context;

import com.oblelin.app.battery.HuaweiWakeUpManager;
import com.oblelin.app.domain.debug.DebugLog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHuaweiWakeUpManagerFactory implements Factory<HuaweiWakeUpManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DebugLog> debugLogProvider;

  public AppModule_ProvideHuaweiWakeUpManagerFactory(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider) {
    this.contextProvider = contextProvider;
    this.debugLogProvider = debugLogProvider;
  }

  @Override
  public HuaweiWakeUpManager get() {
    // Context is resolved before DebugLog, matching the parameter order of the static method
    // below.
    return provideHuaweiWakeUpManager(contextProvider.get(), debugLogProvider.get());
  }

  public static AppModule_ProvideHuaweiWakeUpManagerFactory create(
      Provider<Context> contextProvider, Provider<DebugLog> debugLogProvider) {
    return new AppModule_ProvideHuaweiWakeUpManagerFactory(contextProvider, debugLogProvider);
  }

  /**
   * Usable directly when the caller already holds the Context and DebugLog, which skips the
   * providers altogether.
   */
  public static HuaweiWakeUpManager provideHuaweiWakeUpManager(Context context, DebugLog debugLog) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHuaweiWakeUpManager(context, debugLog));
  }
}
