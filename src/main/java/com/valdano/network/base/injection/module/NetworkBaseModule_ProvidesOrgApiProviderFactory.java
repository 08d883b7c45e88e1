package com.valdano.network.base.injection.module;

import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkBaseModule_ProvidesOrgApiProviderFactory implements Factory<OrgApiProvider> {
  private final NetworkBaseModule module;

  public NetworkBaseModule_ProvidesOrgApiProviderFactory(NetworkBaseModule module) {
    this.module = module;
  }

  @Override
  public OrgApiProvider get() {
    return providesOrgApiProvider(module);
  }

  public static NetworkBaseModule_ProvidesOrgApiProviderFactory create(NetworkBaseModule module) {
    return new NetworkBaseModule_ProvidesOrgApiProviderFactory(module);
  }

  public static OrgApiProvider providesOrgApiProvider(NetworkBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesOrgApiProvider());
  }
}
