/*
 * Stores NotesViewModel's class name as a string map key, and keepFieldType records the type.
 */
package com.lanvitra.app.ui.notes;

public final class NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.notes.NotesViewModel";
}
