/*
 * Produces the PVEdgeUsecaseExecutor by delegating each get() to the static
 * provideLivenessExecutor, which calls the stored PVCoreModule.
 */
package com.valdano.pv.core.hilt;

import com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVCoreModule_ProvideLivenessExecutorFactory implements Factory<PVEdgeUsecaseExecutor> {
  private final PVCoreModule module;

  public PVCoreModule_ProvideLivenessExecutorFactory(PVCoreModule module) {
    this.module = module;
  }

  @Override
  public PVEdgeUsecaseExecutor get() {
    return provideLivenessExecutor(module);
  }

  public static PVEdgeUsecaseExecutor provideLivenessExecutor(PVCoreModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // consumers never receive a null executor.
    return Preconditions.checkNotNullFromProvides(instance.provideLivenessExecutor());
  }
}
