/*
 * Creates NotificationRepositoryImpl objects from a Context and a DebugLog supplied by providers.
 * get resolves both and delegates to newInstance, which calls the constructor.
 */
package com.oblelin.app.data.notifications;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DebugLog> debugLogProvider;

  public NotificationRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider) {
    this.contextProvider = contextProvider;
    this.debugLogProvider = debugLogProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // Context is resolved before DebugLog, matching the constructor's parameter order. Each call
    // yields a new repository object.
    return newInstance(contextProvider.get(), debugLogProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<DebugLog> debugLogProvider) {
    return new NotificationRepositoryImpl_Factory(contextProvider, debugLogProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static NotificationRepositoryImpl newInstance(Context context, DebugLog debugLog) {
    return new NotificationRepositoryImpl(context, debugLog);
  }
}
