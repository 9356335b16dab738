/*
 * Builds TomorrowViewModel objects from a single task repository, taken from a Provider each time
 * get runs. create wraps the provider in a factory, and newInstance calls the constructor.
 */
package com.oblelin.app.presentation.viewmodels;

import com.oblelin.app.domain.repositories.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TomorrowViewModel_Factory implements Factory<TomorrowViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  public TomorrowViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public TomorrowViewModel get() {
    // The provider is asked again on every call, and each call returns a new view model.
    return newInstance(taskRepositoryProvider.get());
  }

  public static TomorrowViewModel_Factory create(
      Provider<TaskRepository> taskRepositoryProvider) {
    return new TomorrowViewModel_Factory(taskRepositoryProvider);
  }

  /**
   * Usable without a factory when a task repository is already at hand.
   */
  public static TomorrowViewModel newInstance(TaskRepository taskRepository) {
    return new TomorrowViewModel(taskRepository);
  }
}
