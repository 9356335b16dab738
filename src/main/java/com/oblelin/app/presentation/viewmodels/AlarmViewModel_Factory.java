/*
 * Builds an AlarmViewModel from a TaskRepository. get resolves the stored Provider on every call
 * and passes the result to newInstance, so each call returns a new view model. Callers already
 * holding a repository can call newInstance directly.
 */
package com.oblelin.app.presentation.viewmodels;

import com.oblelin.app.domain.repositories.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmViewModel_Factory implements Factory<AlarmViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  public AlarmViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public AlarmViewModel get() {
    return newInstance(taskRepositoryProvider.get());
  }

  public static AlarmViewModel_Factory create(Provider<TaskRepository> taskRepositoryProvider) {
    return new AlarmViewModel_Factory(taskRepositoryProvider);
  }

  public static AlarmViewModel newInstance(TaskRepository taskRepository) {
    return new AlarmViewModel(taskRepository);
  }
}
