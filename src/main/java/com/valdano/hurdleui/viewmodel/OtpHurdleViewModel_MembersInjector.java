package com.valdano.hurdleui.viewmodel;

import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Sets OtpHurdleViewModel's device id generator as a Lazy, so the id is looked up only when an OTP
 * is submitted.
 */
public final class OtpHurdleViewModel_MembersInjector implements MembersInjector<OtpHurdleViewModel> {
  private final Provider<DeviceIdGenerator> deviceIdGeneratorProvider;

  public OtpHurdleViewModel_MembersInjector(Provider<DeviceIdGenerator> deviceIdGeneratorProvider) {
    this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
  }

  public static MembersInjector<OtpHurdleViewModel> create(
      Provider<DeviceIdGenerator> deviceIdGeneratorProvider) {
    return new OtpHurdleViewModel_MembersInjector(deviceIdGeneratorProvider);
  }

  @Override
  public void injectMembers(OtpHurdleViewModel instance) {
    injectDeviceIdGenerator(instance, DoubleCheck.lazy(deviceIdGeneratorProvider));
  }

  public static void injectDeviceIdGenerator(OtpHurdleViewModel instance,
      Lazy<DeviceIdGenerator> deviceIdGenerator) {
    instance.deviceIdGenerator = deviceIdGenerator;
  }
}
