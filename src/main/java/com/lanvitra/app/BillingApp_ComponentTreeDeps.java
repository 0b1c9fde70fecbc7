/*
 * Empty final class with no fields, methods or behavior.
 */
package com.lanvitra.app;

public final class BillingApp_ComponentTreeDeps {}
