/*
 * Fills the taskRepository field of a NotificationActionReceiver from a TaskRepository provider.
 * injectMembers reads the provider once per call and hands the value to the static setter.
 */
package com.oblelin.app.data.notifications;

import com.oblelin.app.domain.repositories.TaskRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActionReceiver_MembersInjector implements MembersInjector<NotificationActionReceiver> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  public NotificationActionReceiver_MembersInjector(
      Provider<TaskRepository> taskRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  public static MembersInjector<NotificationActionReceiver> create(
      Provider<TaskRepository> taskRepositoryProvider) {
    return new NotificationActionReceiver_MembersInjector(taskRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationActionReceiver instance) {
    // The provider is queried on every injection, so a receiver injected twice can get a different
    // repository unless the binding is scoped.
    injectTaskRepository(instance, taskRepositoryProvider.get());
  }

  public static void injectTaskRepository(NotificationActionReceiver instance,
      TaskRepository taskRepository) {
    // Assigns the field directly, so the field must be accessible from this package.
    instance.taskRepository = taskRepository;
  }
}
