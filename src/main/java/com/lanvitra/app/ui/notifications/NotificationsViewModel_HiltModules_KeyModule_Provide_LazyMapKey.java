/*
 * Stores NotificationsViewModel's class name as a string map key, and keepFieldType only records
 * the type.
 */
package com.lanvitra.app.ui.notifications;

public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.notifications.NotificationsViewModel";
}
