/*
 * Builds a PersonalityManagerViewModel from a PersonalityProvider, a DebugLog and a Context. The
 * three Providers are stored at construction and resolved on each get in that order. newInstance
 * passes the values unchanged to the view model constructor, so every get returns a new instance.
 */
package com.oblelin.app.presentation.viewmodels;

import android.content.Context;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.personality.PersonalityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalityManagerViewModel_Factory implements Factory<PersonalityManagerViewModel> {
  /**
   * A Provider of PersonalityProvider. Unlike the other fields, its name has no Provider suffix,
   * and get unwraps it.
   */
  private final Provider<PersonalityProvider> personalityProvider;

  private final Provider<DebugLog> debugLogProvider;

  private final Provider<Context> contextProvider;

  public PersonalityManagerViewModel_Factory(Provider<PersonalityProvider> personalityProvider,
      Provider<DebugLog> debugLogProvider, Provider<Context> contextProvider) {
    this.personalityProvider = personalityProvider;
    this.debugLogProvider = debugLogProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonalityManagerViewModel get() {
    // If debugLogProvider throws, personalityProvider has already been called and no view model is
    // built.
    return newInstance(personalityProvider.get(), debugLogProvider.get(), contextProvider.get());
  }

  public static PersonalityManagerViewModel_Factory create(
      Provider<PersonalityProvider> personalityProvider, Provider<DebugLog> debugLogProvider,
      Provider<Context> contextProvider) {
    return new PersonalityManagerViewModel_Factory(personalityProvider, debugLogProvider, contextProvider);
  }

  public static PersonalityManagerViewModel newInstance(PersonalityProvider personalityProvider,
      DebugLog debugLog, Context context) {
    return new PersonalityManagerViewModel(personalityProvider, debugLog, context);
  }
}
