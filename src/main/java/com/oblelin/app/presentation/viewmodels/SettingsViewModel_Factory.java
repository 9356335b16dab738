/*
 * Builds SettingsViewModel objects for Dagger by keeping one Provider per constructor dependency
 * and pulling a value from each whenever get runs. The static create wraps the three providers in
 * a factory. get resolves them in constructor order and passes the results to newInstance, the one
 * place the constructor is called.
 */
package com.oblelin.app.presentation.viewmodels;

import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.personality.PersonalityProvider;
import com.oblelin.app.domain.repositories.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PersonalityProvider> personalityProvider;

  public SettingsViewModel_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<EventBus> eventBusProvider, Provider<PersonalityProvider> personalityProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.personalityProvider = personalityProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every call asks each provider again, so whether the repository, event bus and personality
    // are shared is decided by the providers, not here. Each call also yields a new view model.
    return newInstance(preferencesRepositoryProvider.get(), eventBusProvider.get(), personalityProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<EventBus> eventBusProvider, Provider<PersonalityProvider> personalityProvider) {
    return new SettingsViewModel_Factory(preferencesRepositoryProvider, eventBusProvider, personalityProvider);
  }

  /**
   * newInstance takes already resolved values, so a caller holding the dependencies can build the
   * view model without a factory instance.
   */
  public static SettingsViewModel newInstance(PreferencesRepository preferencesRepository,
      EventBus eventBus, PersonalityProvider personalityProvider) {
    return new SettingsViewModel(preferencesRepository, eventBus, personalityProvider);
  }
}
