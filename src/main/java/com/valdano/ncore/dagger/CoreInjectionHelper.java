/*
 * Keeps one process-wide CoreSingletonComponent in a static field. The component is built from a
 * CoreSingletonModule on the first initCoreSingletonComponent call, and later calls return the
 * stored component.
 */
package com.valdano.ncore.dagger;

import android.content.Context;

import com.valdano.ncore.dagger.component.CoreSingletonComponent;
import com.valdano.ncore.dagger.component.DaggerCoreSingletonComponent;
import com.valdano.ncore.dagger.module.CoreSingletonModule;

public class CoreInjectionHelper {

  private static final Object lockForPhonePeContentProviderComponent = new Object();
  private static CoreSingletonComponent coreSingletonComponent;
  /**
   * Volatile, so a thread that finds it non-null outside the lock sees a fully constructed helper.
   */
  protected static volatile CoreInjectionHelper instance;

  public CoreInjectionHelper() {
  }

  public static CoreInjectionHelper getInstance() {
    // Double-checked locking: the inner re-check stops two threads that both saw null from
    // creating two helpers.
    if (instance == null) {
      synchronized (lockForPhonePeContentProviderComponent) {
        if (instance == null) {
          instance = new CoreInjectionHelper();
        }
      }
    }

    return instance;
  }

  public synchronized CoreSingletonComponent initCoreSingletonComponent(Context context) {
    // The context is used only on the first call; later calls return the stored component whatever
    // context they pass.
    if (coreSingletonComponent == null) {
      coreSingletonComponent = DaggerCoreSingletonComponent.builder()
          .coreSingletonModule(CoreSingletonModule.getInstance(context)).build();
    }

    return coreSingletonComponent;
  }
}
