/*
 * Injection hook that SingletonC implements, so Dagger fills a BillingApp's fields.
 */
package com.lanvitra.app;

public interface BillingApp_GeneratedInjector {
    void injectBillingApp(BillingApp billingApp);
}
