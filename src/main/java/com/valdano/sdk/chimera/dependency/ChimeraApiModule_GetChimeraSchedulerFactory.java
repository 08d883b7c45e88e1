/*
 * Dagger factory that supplies a ChimeraNetworkDownloader from
 * ChimeraApiModule.getChimeraScheduler, asking the module again on every get() call.
 */
package com.valdano.sdk.chimera.dependency;

import com.valdano.sdk.chimera.ChimeraNetworkDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChimeraApiModule_GetChimeraSchedulerFactory implements Factory<ChimeraNetworkDownloader> {
  private final ChimeraApiModule module;

  public ChimeraApiModule_GetChimeraSchedulerFactory(ChimeraApiModule module) {
    this.module = module;
  }

  @Override
  public ChimeraNetworkDownloader get() {
    return getChimeraScheduler(module);
  }

  public static ChimeraNetworkDownloader getChimeraScheduler(ChimeraApiModule instance) {
    // A null return from the module method ends in a NullPointerException here, so the scheduler
    // field is never injected as null.
    return Preconditions.checkNotNullFromProvides(instance.getChimeraScheduler());
  }
}
