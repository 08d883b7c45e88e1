package com.valdano.cache.org.discovery.impl.injection.module;

import com.valdano.cache.org.discovery.impl.OrgConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrgDiscoveryModule_ProvidesOrgConfigurationProviderFactory implements Factory<OrgConfigurationProvider> {
  private final OrgDiscoveryModule module;

  public OrgDiscoveryModule_ProvidesOrgConfigurationProviderFactory(OrgDiscoveryModule module) {
    this.module = module;
  }

  @Override
  public OrgConfigurationProvider get() {
    return providesOrgConfigurationProvider(module);
  }

  public static OrgConfigurationProvider providesOrgConfigurationProvider(
      OrgDiscoveryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesOrgConfigurationProvider());
  }
}
