/*
 * Sets the device ID generator and core config on an already constructed CommonHeaderProvider by
 * writing its fields directly. injectMembers pulls one value from each Provider at call time, so
 * whether instances are shared depends on those providers. The static inject methods let a caller
 * set a single field without a Provider.
 */
package com.valdano.phonepecore.headerProvider;

import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommonHeaderProvider_MembersInjector implements MembersInjector<CommonHeaderProvider> {
  private final Provider<DeviceIdGenerator> deviceIdGeneratorProvider;
  private final Provider<CoreConfig> coreConfigProvider;

  public CommonHeaderProvider_MembersInjector(Provider<DeviceIdGenerator> deviceIdGeneratorProvider,
      Provider<CoreConfig> coreConfigProvider) {
    this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  public static MembersInjector<CommonHeaderProvider> create(Provider<DeviceIdGenerator> deviceIdGeneratorProvider,
      Provider<CoreConfig> coreConfigProvider) {
    return new CommonHeaderProvider_MembersInjector(deviceIdGeneratorProvider, coreConfigProvider);
  }

  @Override
  public void injectMembers(CommonHeaderProvider instance) {
    // The device ID generator is set before the core config, and each Provider's get() is called
    // exactly once per injectMembers call.
    injectDeviceIdGenerator(instance, deviceIdGeneratorProvider.get());
    injectCoreConfig(instance, coreConfigProvider.get());
  }
    /**
     * Writes the field from another class, so CommonHeaderProvider's fields must be at least
     * package-visible; a null argument is stored without any check.
     */
    public static void injectDeviceIdGenerator(CommonHeaderProvider commonHeaderProvider, DeviceIdGenerator deviceIdGenerator) {
        commonHeaderProvider.deviceIdGenerator = deviceIdGenerator;
    }

    public static void injectCoreConfig(CommonHeaderProvider commonHeaderProvider, CoreConfig coreConfig) {
        commonHeaderProvider.coreConfig = coreConfig;
    }
}
