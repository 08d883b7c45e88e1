/*
 * Supplies Dagger with the RequestManager made by DataServiceModule.provideRequestManager$app().
 * get() and the static helper both call that method on the module instance passed at construction.
 */
package com.valdano.phonepecore.dagger.module;

import com.valdano.networkclient.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory implements Factory<RequestManager> {
  private final DataServiceModule module;

  public DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory(DataServiceModule module) {
    this.module = module;
  }

  @Override
  public RequestManager get() {
    return provideRequestManager$pkl_phonepe_kernel_productionRelease(module);
  }

  /**
   * Static entry point that wraps the given module in a new factory. Calling it has the same
   * effect as calling the constructor directly.
   */
  public static DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory create(DataServiceModule module) {
    return new DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory(module);
  }
  public static RequestManager provideRequestManager$pkl_phonepe_kernel_productionRelease(
      DataServiceModule instance) {
    // If provideRequestManager$app() returns null, checkNotNullFromProvides throws a
    // NullPointerException, so null is never injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestManager$app());
  }
}
