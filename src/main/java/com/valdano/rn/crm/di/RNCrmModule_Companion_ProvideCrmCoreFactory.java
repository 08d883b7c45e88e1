/*
 * Dagger factory for the CRMCore binding. Both get and the static provideCrmCore call
 * RNCrmModule.Companion.provideCrmCore and reject a null result. The factory holds no state, so
 * create returns one shared instance.
 */
package com.valdano.rn.crm.di;

import com.valdano.crm.api.CRMCore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RNCrmModule_Companion_ProvideCrmCoreFactory implements Factory<CRMCore> {
  @Override
  public CRMCore get() {
    return provideCrmCore();
  }

  public static RNCrmModule_Companion_ProvideCrmCoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CRMCore provideCrmCore() {
    return Preconditions.checkNotNullFromProvides(RNCrmModule.Companion.provideCrmCore());
  }

  /**
   * The holder class builds the shared instance only when create first touches it.
   */
  private static final class InstanceHolder {
    private static final RNCrmModule_Companion_ProvideCrmCoreFactory INSTANCE = new RNCrmModule_Companion_ProvideCrmCoreFactory();
  }
}
