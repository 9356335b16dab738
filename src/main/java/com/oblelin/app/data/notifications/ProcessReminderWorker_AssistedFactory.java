/*
 * Declares the factory that builds a ProcessReminderWorker from the Context and WorkerParameters
 * supplied at run time.
 */
package com.oblelin.app.data.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ProcessReminderWorker_AssistedFactory extends WorkerAssistedFactory<ProcessReminderWorker> {
}
