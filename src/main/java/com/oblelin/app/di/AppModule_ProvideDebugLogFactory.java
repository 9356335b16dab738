/*
 * Supplies DebugLog from AppModule.INSTANCE.provideDebugLog; the factory has no dependencies, so
 * create can always return one shared instance.
 */
package com.oblelin.app.di;

import com.oblelin.app.domain.debug.DebugLog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDebugLogFactory implements Factory<DebugLog> {
  @Override
  public DebugLog get() {
    return provideDebugLog();
  }

  public static AppModule_ProvideDebugLogFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DebugLog provideDebugLog() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDebugLog());
  }

  /**
   * The factory object is built when InstanceHolder is first initialised, on the first create
   * call.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideDebugLogFactory INSTANCE = new AppModule_ProvideDebugLogFactory();
  }
}
