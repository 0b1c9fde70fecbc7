/*
 * Registers SyncWorker's assisted factory in a String-keyed map of WorkerAssistedFactory bindings.
 * The key is the worker's fully qualified class name, so a lookup by that name yields the factory.
 */
package com.lanvitra.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.lanvitra.app.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
