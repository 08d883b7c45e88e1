package com.valdano.hurdleui.viewmodel;

import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds OtpHurdleViewModel from its repository and core config, then sets its device id
 * generator, so each get() gives a new, fully injected view model.
 */
public final class OtpHurdleViewModel_Factory implements Factory<OtpHurdleViewModel> {
  private final Provider<HurdleRepository> hurdleRepositoryProvider;

  private final Provider<CoreConfig> coreConfigProvider;

  private final Provider<DeviceIdGenerator> deviceIdGeneratorProvider;

  public OtpHurdleViewModel_Factory(Provider<HurdleRepository> hurdleRepositoryProvider,
      Provider<CoreConfig> coreConfigProvider,
      Provider<DeviceIdGenerator> deviceIdGeneratorProvider) {
    this.hurdleRepositoryProvider = hurdleRepositoryProvider;
    this.coreConfigProvider = coreConfigProvider;
    this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
  }

  @Override
  public OtpHurdleViewModel get() {
    OtpHurdleViewModel instance = newInstance(hurdleRepositoryProvider.get(), coreConfigProvider.get());
    OtpHurdleViewModel_MembersInjector.injectDeviceIdGenerator(instance, DoubleCheck.lazy(deviceIdGeneratorProvider));
    return instance;
  }

  public static OtpHurdleViewModel_Factory create(
      Provider<HurdleRepository> hurdleRepositoryProvider, Provider<CoreConfig> coreConfigProvider,
      Provider<DeviceIdGenerator> deviceIdGeneratorProvider) {
    return new OtpHurdleViewModel_Factory(hurdleRepositoryProvider, coreConfigProvider, deviceIdGeneratorProvider);
  }

  public static OtpHurdleViewModel newInstance(HurdleRepository hurdleRepository,
      CoreConfig coreConfig) {
    return new OtpHurdleViewModel(hurdleRepository, coreConfig);
  }
}
