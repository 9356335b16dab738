/*
 * Declares the factory that builds a NotificationWorker from the Context and WorkerParameters
 * supplied at run time.
 */
package com.oblelin.app.data.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NotificationWorker_AssistedFactory extends WorkerAssistedFactory<NotificationWorker> {
}
