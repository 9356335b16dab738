/*
 * Creates SetupViewModel objects from a preferences repository and an Android Context, each taken
 * from its Provider at call time. create wraps the providers once, and get resolves both and hands
 * them to newInstance, which calls the constructor.
 */
package com.oblelin.app.presentation.viewmodels;

import android.content.Context;

import com.oblelin.app.domain.repositories.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SetupViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<Context> contextProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SetupViewModel get() {
    // Both providers are queried on each call, and newInstance always uses new, so two get calls
    // give two separate view models.
    return newInstance(preferencesRepositoryProvider.get(), contextProvider.get());
  }

  public static SetupViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<Context> contextProvider) {
    return new SetupViewModel_Factory(preferencesRepositoryProvider, contextProvider);
  }

  public static SetupViewModel newInstance(PreferencesRepository preferencesRepository,
      Context context) {
    // The argument order repository then context must match the SetupViewModel constructor.
    return new SetupViewModel(preferencesRepository, context);
  }
}
