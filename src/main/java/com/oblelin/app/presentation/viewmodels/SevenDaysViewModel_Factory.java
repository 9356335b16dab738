/*
 * Produces SevenDaysViewModel objects from a task repository and a preferences repository, each
 * held behind its own Provider. The constructor stores both providers. get resolves them only when
 * a view model is requested and delegates to newInstance, which performs the constructor call.
 */
package com.oblelin.app.presentation.viewmodels;

import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.repositories.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SevenDaysViewModel_Factory implements Factory<SevenDaysViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public SevenDaysViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public SevenDaysViewModel get() {
    // The task repository is resolved before the preferences repository, matching the
    // constructor's parameter order. Each call fetches both again and returns a fresh view model.
    return newInstance(taskRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  /**
   * create is a static route to the constructor, so callers can build the factory without naming
   * it with new.
   */
  public static SevenDaysViewModel_Factory create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new SevenDaysViewModel_Factory(taskRepositoryProvider, preferencesRepositoryProvider);
  }

  public static SevenDaysViewModel newInstance(TaskRepository taskRepository,
      PreferencesRepository preferencesRepository) {
    return new SevenDaysViewModel(taskRepository, preferencesRepository);
  }
}
