/*
 * Writes a HiltWorkerFactory into BillingApp's workerFactory field. injectMembers takes one
 * instance from the stored provider on each call and passes it to the static injectWorkerFactory,
 * which can also be called directly with a factory in hand.
 */
package com.lanvitra.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingApp_MembersInjector implements MembersInjector<BillingApp> {
    private final Provider<HiltWorkerFactory> workerFactoryProvider;

    public BillingApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
        this.workerFactoryProvider = workerFactoryProvider;
    }

    public static MembersInjector<BillingApp> create(Provider<HiltWorkerFactory> workerFactoryProvider) {
        return new BillingApp_MembersInjector(workerFactoryProvider);
    }

    @Override
    public void injectMembers(BillingApp instance) {
        // The provider is only queried here, not in the constructor, so nothing is resolved until
        // a BillingApp is injected.
        injectWorkerFactory(instance, this.workerFactoryProvider.get());
    }

    public static void injectWorkerFactory(BillingApp instance, HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
