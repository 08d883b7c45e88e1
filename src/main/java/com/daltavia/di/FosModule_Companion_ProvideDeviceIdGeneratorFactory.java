/*
 * Dagger factory for DeviceIdGenerator. The static provider forwards the Context to
 * FosModule.Companion.provideDeviceIdGenerator and lets checkNotNullFromProvides throw
 * NullPointerException on a null result.
 */
package com.daltavia.di;

import android.content.Context;

import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvideDeviceIdGeneratorFactory
    implements Factory<DeviceIdGenerator> {

  public static DeviceIdGenerator provideDeviceIdGenerator(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.provideDeviceIdGenerator(context));
  }

  @Override
  public DeviceIdGenerator get() {
    // When called through the Factory interface, it passes a null Context.
    return provideDeviceIdGenerator(null);
  }
}
