/*
 * Supplies a DataRequestProcessor from PVNetworkModule.Companion, needing neither a module
 * instance nor other dependencies, so it has no fields or constructor arguments; each get() calls
 * the companion again.
 */
package com.valdano.pv.core.injection;

import com.valdano.network.base.pil.datarequest.DataRequestProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVNetworkModule_Companion_ProvidePVLegacyDataRequestProcessorFactory implements Factory<DataRequestProcessor> {
  @Override
  public DataRequestProcessor get() {
    return providePVLegacyDataRequestProcessor();
  }

  public static DataRequestProcessor providePVLegacyDataRequestProcessor() {
    // Throws NullPointerException if the companion returns null.
    return Preconditions.checkNotNullFromProvides(PVNetworkModule.Companion.providePVLegacyDataRequestProcessor());
  }
}
