/*
 * Creates ToolsViewModel objects from an Android Context, which its Provider supplies each time
 * get runs. create wraps the provider, and newInstance performs the constructor call.
 */
package com.oblelin.app.presentation.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToolsViewModel_Factory implements Factory<ToolsViewModel> {
  private final Provider<Context> contextProvider;

  public ToolsViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ToolsViewModel get() {
    // The context is resolved again on each call, and a new view model is returned every time.
    return newInstance(contextProvider.get());
  }

  public static ToolsViewModel_Factory create(Provider<Context> contextProvider) {
    return new ToolsViewModel_Factory(contextProvider);
  }

  public static ToolsViewModel newInstance(Context context) {
    return new ToolsViewModel(context);
  }
}
