/*
 * Supplies the DeviceIdGenerator to Dagger; get forwards to the module, which in turn calls
 * DeviceIdGenerator.Companion.getInstance with the application context.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideDeviceIdGeneratorFactory implements Factory<DeviceIdGenerator> {
  // The same module serves every get; no value is cached here.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideDeviceIdGeneratorFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DeviceIdGenerator get() {
    return provideDeviceIdGenerator(module);
  }

  public static CoreSingletonModule_ProvideDeviceIdGeneratorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideDeviceIdGeneratorFactory(module);
  }

  public static DeviceIdGenerator provideDeviceIdGenerator(CoreSingletonModule instance) {
    // A null generator fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceIdGenerator());
  }
}
