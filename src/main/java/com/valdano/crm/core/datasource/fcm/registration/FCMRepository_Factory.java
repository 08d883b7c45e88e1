/*
 * Builds FCMRepository objects from a Context, the user info, a CRMNetworkContract and the device
 * info. It resolves all four providers on each get call and passes them to the constructor through
 * newInstance. create wraps the providers for the graph, while newInstance allows construction
 * with ready-made arguments.
 */
package com.valdano.crm.core.datasource.fcm.registration;

import android.content.Context;

import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.contract.InfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FCMRepository_Factory implements Factory<FCMRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<InfoProvider.UserInfo> userInfoProvider;

  private final Provider<CRMNetworkContract> networkContractProvider;

  private final Provider<InfoProvider.DeviceInfo> deviceInfoProvider;

  /**
   * User info and device info are distinct nested InfoProvider types, so the compiler checks the
   * argument order.
   */
  public FCMRepository_Factory(Provider<Context> contextProvider,
      Provider<InfoProvider.UserInfo> userInfoProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<InfoProvider.DeviceInfo> deviceInfoProvider) {
    this.contextProvider = contextProvider;
    this.userInfoProvider = userInfoProvider;
    this.networkContractProvider = networkContractProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public FCMRepository get() {
    // Every call yields a new repository, so sharing one across consumers depends on how the graph
    // scopes this binding.
    return newInstance(contextProvider.get(), userInfoProvider.get(), networkContractProvider.get(), deviceInfoProvider.get());
  }

  public static FCMRepository_Factory create(Provider<Context> contextProvider,
      Provider<InfoProvider.UserInfo> userInfoProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<InfoProvider.DeviceInfo> deviceInfoProvider) {
    return new FCMRepository_Factory(contextProvider, userInfoProvider, networkContractProvider, deviceInfoProvider);
  }

  public static FCMRepository newInstance(Context context, InfoProvider.UserInfo userInfo,
      CRMNetworkContract networkContract, InfoProvider.DeviceInfo deviceInfo) {
    return new FCMRepository(context, userInfo, networkContract, deviceInfo);
  }
}
