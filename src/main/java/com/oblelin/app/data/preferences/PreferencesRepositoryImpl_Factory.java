/*
 * Creates PreferencesRepositoryImpl objects from a Context provider. get resolves the Context on
 * each call and passes it to newInstance, which invokes the constructor.
 */
package com.oblelin.app.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepositoryImpl_Factory implements Factory<PreferencesRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public PreferencesRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PreferencesRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new PreferencesRepositoryImpl_Factory(contextProvider);
  }

  /**
   * Can be called directly when a Context is already at hand, bypassing the provider.
   */
  public static PreferencesRepositoryImpl newInstance(Context context) {
    return new PreferencesRepositoryImpl(context);
  }
}
