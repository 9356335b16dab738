/*
 * Builds RolloverTodosWorker instances by combining per-run WorkManager arguments with a
 * RolloverTodosUseCase and a DebugLog taken from providers. The constructor only stores the
 * providers, and get resolves them when a worker is requested. get then hands everything to
 * newInstance, the one place that calls the worker constructor.
 */
package com.oblelin.app.data.todo;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.oblelin.app.domain.debug.DebugLog;
import com.oblelin.app.domain.usecases.RolloverTodosUseCase;

import javax.inject.Provider;

public final class RolloverTodosWorker_Factory {
  private final Provider<RolloverTodosUseCase> rolloverTodosUseCaseProvider;

  private final Provider<DebugLog> debugLogProvider;

  public RolloverTodosWorker_Factory(Provider<RolloverTodosUseCase> rolloverTodosUseCaseProvider,
      Provider<DebugLog> debugLogProvider) {
    this.rolloverTodosUseCaseProvider = rolloverTodosUseCaseProvider;
    this.debugLogProvider = debugLogProvider;
  }

  public RolloverTodosWorker get(Context appContext, WorkerParameters workerParams) {
    // The providers are read here rather than in the constructor, so the dependencies are looked
    // up only when a worker is actually built.
    return newInstance(appContext, workerParams, rolloverTodosUseCaseProvider.get(), debugLogProvider.get());
  }

  public static RolloverTodosWorker_Factory create(
      Provider<RolloverTodosUseCase> rolloverTodosUseCaseProvider,
      Provider<DebugLog> debugLogProvider) {
    return new RolloverTodosWorker_Factory(rolloverTodosUseCaseProvider, debugLogProvider);
  }

  /**
   * The argument order follows the RolloverTodosWorker constructor, so any change to that
   * constructor must be mirrored here.
   */
  public static RolloverTodosWorker newInstance(Context appContext, WorkerParameters workerParams,
      RolloverTodosUseCase rolloverTodosUseCase, DebugLog debugLog) {
    return new RolloverTodosWorker(appContext, workerParams, rolloverTodosUseCase, debugLog);
  }
}
