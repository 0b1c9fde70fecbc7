/*
 * Supplies CartImportBuffer objects to Dagger through one shared factory whose get call builds a
 * fresh buffer each time.
 */
package com.lanvitra.app.ui.voice;

import dagger.internal.Factory;

public final class CartImportBuffer_Factory implements Factory<CartImportBuffer> {
  @Override
  public CartImportBuffer get() {
    return newInstance();
  }

  public static CartImportBuffer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CartImportBuffer newInstance() {
    return new CartImportBuffer();
  }

  /**
   * The holder class defers creating the single factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final CartImportBuffer_Factory INSTANCE = new CartImportBuffer_Factory();
  }
}
