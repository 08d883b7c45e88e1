/*
 * Fills MainApplication's injected fields from four providers that it keeps from construction
 * onward. injectMembers asks each provider for a value and passes it to the matching static
 * method. That method writes the field directly, so those fields must be visible within the
 * package. Any static setter can also be called alone to set one field without a provider.
 */
package com.daltavia;

import com.daltavia.analytics.KernelAnalyticsContractImpl;
import com.daltavia.util.DevDataInitializer;
import com.valdano.ncore.network.NetworkClientInitializer;
import com.valdano.rn.crm.RNCrm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<KernelAnalyticsContractImpl> kernelAnalyticsContractImplProvider;

  private final Provider<NetworkClientInitializer> networkClientInitializerProvider;

  private final Provider<RNCrm> rnCrmProvider;

  private final Provider<DevDataInitializer> devDataInitializerProvider;

  public MainApplication_MembersInjector(
      Provider<KernelAnalyticsContractImpl> kernelAnalyticsContractImplProvider,
      Provider<NetworkClientInitializer> networkClientInitializerProvider,
      Provider<RNCrm> rnCrmProvider, Provider<DevDataInitializer> devDataInitializerProvider) {
    this.kernelAnalyticsContractImplProvider = kernelAnalyticsContractImplProvider;
    this.networkClientInitializerProvider = networkClientInitializerProvider;
    this.rnCrmProvider = rnCrmProvider;
    this.devDataInitializerProvider = devDataInitializerProvider;
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // The order is fixed: analytics, network client, CRM, then dev data. If one get() throws, the
    // fields before it are already set and the rest stay unchanged.
    injectKernelAnalyticsContractImpl(instance, kernelAnalyticsContractImplProvider.get());
    injectNetworkClientInitializer(instance, networkClientInitializerProvider.get());
    injectRnCrm(instance, rnCrmProvider.get());
    injectDevDataInitializer(instance, devDataInitializerProvider.get());
  }

  /**
   * Each call to injectMembers calls get() again, so rnCrm is a shared or a new instance depending
   * on how its binding is scoped.
   */
  public static void injectRnCrm(MainApplication instance, RNCrm rnCrm) {
    instance.rnCrm = rnCrm;
  }

  public static void injectKernelAnalyticsContractImpl(MainApplication instance,
      KernelAnalyticsContractImpl kernelAnalyticsContractImpl) {
    instance.kernelAnalyticsContractImpl = kernelAnalyticsContractImpl;
  }

  public static void injectNetworkClientInitializer(MainApplication instance,
      NetworkClientInitializer networkClientInitializer) {
    instance.networkClientInitializer = networkClientInitializer;
  }

  public static void injectDevDataInitializer(MainApplication instance,
      DevDataInitializer devDataInitializer) {
    instance.devDataInitializer = devDataInitializer;
  }
}
