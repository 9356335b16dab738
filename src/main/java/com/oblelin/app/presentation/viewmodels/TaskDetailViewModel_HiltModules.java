/*
 * Places TaskDetailViewModel into two Dagger map multibindings under a single lazy class key.
 * BindsModule gives the key the view model as a ViewModel value, and KeyModule gives the same key
 * the value true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link TaskDetailViewModel_HiltModules.KeyModule} and {@link TaskDetailViewModel_HiltModules.BindsModule}
 */
public final class TaskDetailViewModel_HiltModules {
  private TaskDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding works because Dagger can already build TaskDetailViewModel through its
     * own factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TaskDetailViewModel.class)
    public abstract ViewModel binds(TaskDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant, so the entry's meaning lies entirely in its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TaskDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
