/*
 * Assembles a TaskDetailViewModel from eight dependencies, including an Android Context and a
 * SavedStateHandle, each supplied through its own Provider. The constructor stores the providers
 * in final fields, and nothing resolves them until get is called. get calls all eight in
 * constructor order and forwards the values to newInstance, the only place the view model's
 * constructor runs. create is a static alias for the constructor, and newInstance can also be
 * called directly with resolved values.
 */
package com.oblelin.app.presentation.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.personality.PersonalityProvider;
import com.oblelin.app.domain.repositories.NotificationRepository;
import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.usecases.ReminderEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskDetailViewModel_Factory implements Factory<TaskDetailViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<PersonalityProvider> personalityProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ReminderEngine> reminderEngineProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * The SavedStateHandle is requested like the other dependencies, so whatever supplies this
   * provider must be able to produce one each time get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The providers are stored as given, and none is called here, so building the factory creates no
   * dependency.
   */
  public TaskDetailViewModel_Factory(Provider<Context> contextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<EventBus> eventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.personalityProvider = personalityProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.reminderEngineProvider = reminderEngineProvider;
    this.eventBusProvider = eventBusProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TaskDetailViewModel get() {
    // All eight providers are called on every get, in the order context, task repository,
    // preferences, personality, notifications, reminder engine, event bus, saved state. If any
    // provider throws, no view model is built and the exception propagates. A successful call
    // always returns a new instance.
    return newInstance(contextProvider.get(), taskRepositoryProvider.get(), preferencesRepositoryProvider.get(), personalityProvider.get(), notificationRepositoryProvider.get(), reminderEngineProvider.get(), eventBusProvider.get(), savedStateHandleProvider.get());
  }

  public static TaskDetailViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<PersonalityProvider> personalityProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ReminderEngine> reminderEngineProvider, Provider<EventBus> eventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TaskDetailViewModel_Factory(contextProvider, taskRepositoryProvider, preferencesRepositoryProvider, personalityProvider, notificationRepositoryProvider, reminderEngineProvider, eventBusProvider, savedStateHandleProvider);
  }

  /**
   * The parameter order must match the TaskDetailViewModel constructor, because the values are
   * passed through one by one.
   */
  public static TaskDetailViewModel newInstance(Context context, TaskRepository taskRepository,
      PreferencesRepository preferencesRepository, PersonalityProvider personalityProvider,
      NotificationRepository notificationRepository, ReminderEngine reminderEngine,
      EventBus eventBus, SavedStateHandle savedStateHandle) {
    return new TaskDetailViewModel(context, taskRepository, preferencesRepository, personalityProvider, notificationRepository, reminderEngine, eventBus, savedStateHandle);
  }
}
