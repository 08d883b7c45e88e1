/*
 * Supplies a NetworkUtil from BullhornDependencyModule through Dagger's Factory interface. The
 * factory stores only the module and does no caching.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideNetworkUtilFactory implements Factory<NetworkUtil> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideNetworkUtilFactory(BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public NetworkUtil get() {
    return provideNetworkUtil(module);
  }

  public static BullhornDependencyModule_ProvideNetworkUtilFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideNetworkUtilFactory(module);
  }

  /**
   * The non-null check runs on every call, so a module that returns null throws
   * NullPointerException at the point of use.
   */
  public static NetworkUtil provideNetworkUtil(BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkUtil());
  }
}
