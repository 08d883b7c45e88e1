/*
 * Hands out a Guardian by calling the held PVCoreModule's provideGuardian() on every get(). The
 * static provideGuardian also serves callers that have no factory instance, and a null result
 * throws NullPointerException.
 */
package com.valdano.pv.core.hilt;

import com.valdano.guardian.sdk.Guardian;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVCoreModule_ProvideGuardianFactory implements Factory<Guardian> {
  private final PVCoreModule module;

  public PVCoreModule_ProvideGuardianFactory(PVCoreModule module) {
    this.module = module;
  }

  @Override
  public Guardian get() {
    return provideGuardian(module);
  }

  public static Guardian provideGuardian(PVCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGuardian());
  }
}
