/*
 * Declares the assisted factory through which Dagger creates SyncWorker instances.
 */
package com.lanvitra.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
