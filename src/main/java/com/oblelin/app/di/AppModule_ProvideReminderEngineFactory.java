/*
 * Supplies ReminderEngine by gathering eight dependencies and passing them to
 * AppModule.INSTANCE.provideReminderEngine. These are the task, notification and preferences
 * repositories, the debug log, the personality provider, the wake-up manager, the event bus and a
 * Context. The constructor only stores the providers. Each get resolves all eight in field order
 * and calls the static provide method. That method null-checks the module's result, so a null from
 * the module surfaces as a NullPointerException.
 */
package com.oblelin.app.di;

import android.content.Context;

import com.oblelin.app.battery.HuaweiWakeUpManager;
import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.events.EventBus;
import com.oblelin.app.domain.personality.PersonalityProvider;
import com.oblelin.app.domain.repositories.NotificationRepository;
import com.oblelin.app.domain.repositories.PreferencesRepository;
import com.oblelin.app.domain.repositories.TaskRepository;
import com.oblelin.app.domain.usecases.ReminderEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideReminderEngineFactory implements Factory<ReminderEngine> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<DebugLog> debugLogProvider;

  /**
   * Unlike the other fields, this one lacks the Provider suffix, but it still holds a Provider of
   * PersonalityProvider and is not the dependency itself.
   */
  private final Provider<PersonalityProvider> personalityProvider;

  private final Provider<HuaweiWakeUpManager> huaweiWakeUpManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideReminderEngineFactory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<PersonalityProvider> personalityProvider,
      Provider<HuaweiWakeUpManager> huaweiWakeUpManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<Context> contextProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.debugLogProvider = debugLogProvider;
    this.personalityProvider = personalityProvider;
    this.huaweiWakeUpManagerProvider = huaweiWakeUpManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReminderEngine get() {
    // All eight providers are resolved on each call, even if only some dependencies change between
    // calls; caching, if any, belongs to the providers.
    return provideReminderEngine(taskRepositoryProvider.get(), notificationRepositoryProvider.get(), preferencesRepositoryProvider.get(), debugLogProvider.get(), personalityProvider.get(), huaweiWakeUpManagerProvider.get(), eventBusProvider.get(), contextProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor; swapping two providers of different
   * types would not compile, so the order is enforced by types.
   */
  public static AppModule_ProvideReminderEngineFactory create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<DebugLog> debugLogProvider, Provider<PersonalityProvider> personalityProvider,
      Provider<HuaweiWakeUpManager> huaweiWakeUpManagerProvider,
      Provider<EventBus> eventBusProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideReminderEngineFactory(taskRepositoryProvider, notificationRepositoryProvider, preferencesRepositoryProvider, debugLogProvider, personalityProvider, huaweiWakeUpManagerProvider, eventBusProvider, contextProvider);
  }

  public static ReminderEngine provideReminderEngine(TaskRepository taskRepository,
      NotificationRepository notificationRepository, PreferencesRepository preferencesRepository,
      DebugLog debugLog, PersonalityProvider personalityProvider,
      HuaweiWakeUpManager huaweiWakeUpManager, EventBus eventBus, Context context) {
    // The Context comes last here, while the wake-up manager factory takes it first, so each call
    // must follow its own module method's parameter list.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideReminderEngine(taskRepository, notificationRepository, preferencesRepository, debugLog, personalityProvider, huaweiWakeUpManager, eventBus, context));
  }
}
