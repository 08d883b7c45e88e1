/*
 * Exposes the SynchronisedPipeline of DataRequest built by PVNetworkModule.Companion; each get()
 * calls the companion again and this class keeps no instance, so whether one pipeline is shared is
 * decided by the companion.
 */
package com.valdano.pv.core.injection;

import com.valdano.network.base.pil.datarequest.DataRequest;
import com.valdano.network.pil.interceptors.token.SynchronisedPipeline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVNetworkModule_Companion_ProvidePVSynchronizedPipelineFactory implements Factory<SynchronisedPipeline<DataRequest>> {
  @Override
  public SynchronisedPipeline<DataRequest> get() {
    return providePVSynchronizedPipeline();
  }

  public static SynchronisedPipeline<DataRequest> providePVSynchronizedPipeline() {
    // Null from the companion throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PVNetworkModule.Companion.providePVSynchronizedPipeline());
  }
}
