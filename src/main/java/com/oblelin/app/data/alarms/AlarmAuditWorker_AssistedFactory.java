/*
 * Contract for building an AlarmAuditWorker from the Context and WorkerParameters that WorkManager
 * supplies.
 */
package com.oblelin.app.data.alarms;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public abstract interface AlarmAuditWorker_AssistedFactory
    extends WorkerAssistedFactory<AlarmAuditWorker> {
}
