/*
 * Builds a RootViewModel from a PreferencesRepository and a CalendarSyncUseCase. The providers
 * stay unresolved until get, which calls both on every invocation, preferences first, and passes
 * them to newInstance. The result is a new RootViewModel each time. create mirrors the
 * constructor, and newInstance serves callers that already hold both dependencies.
 */
package com.oblelin.app.presentation.viewmodels;

import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.usecases.CalendarSyncUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider;

  /**
   * There are no null checks here; a null provider fails only once get runs.
   */
  public RootViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.calendarSyncUseCaseProvider = calendarSyncUseCaseProvider;
  }

  @Override
  public RootViewModel get() {
    return newInstance(preferencesRepositoryProvider.get(), calendarSyncUseCaseProvider.get());
  }

  public static RootViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<CalendarSyncUseCase> calendarSyncUseCaseProvider) {
    return new RootViewModel_Factory(preferencesRepositoryProvider, calendarSyncUseCaseProvider);
  }

  public static RootViewModel newInstance(PreferencesRepository preferencesRepository,
      CalendarSyncUseCase calendarSyncUseCase) {
    return new RootViewModel(preferencesRepository, calendarSyncUseCase);
  }
}
