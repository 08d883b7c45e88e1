package com.daltavia;

import com.daltavia.analytics.KernelAnalyticsContractImpl;
import com.daltavia.util.DevDataInitializer;
import com.valdano.ncore.network.NetworkClientInitializer;
import com.valdano.rn.crm.RNCrm;

import dagger.MembersInjector;

/**
 * Setters for MainApplication's injected fields. Each one assigns the field directly, so those
 * fields must not be private.
 */
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {

  /**
   * There is no null check: whatever is passed is stored unchanged. No setter depends on another
   * having run first.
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
