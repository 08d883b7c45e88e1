/*
 * Dagger factory that supplies a ChimeraDownloader by calling getChimeraDownloder on the
 * ChimeraApiModule it was built with, once for each get().
 */
package com.valdano.sdk.chimera.dependency;

import com.valdano.sdk.chimera.ChimeraDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChimeraApiModule_GetChimeraDownloderFactory implements Factory<ChimeraDownloader> {
  private final ChimeraApiModule module;

  public ChimeraApiModule_GetChimeraDownloderFactory(ChimeraApiModule module) {
    this.module = module;
  }

  @Override
  public ChimeraDownloader get() {
    return getChimeraDownloder(module);
  }

  public static ChimeraDownloader getChimeraDownloder(ChimeraApiModule instance) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.getChimeraDownloder());
  }
}
