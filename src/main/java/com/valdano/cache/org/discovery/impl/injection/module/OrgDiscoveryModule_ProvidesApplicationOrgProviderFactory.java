package com.valdano.cache.org.discovery.impl.injection.module;

import com.valdano.cache.org.discovery.impl.ApplicationOrgProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrgDiscoveryModule_ProvidesApplicationOrgProviderFactory implements Factory<ApplicationOrgProvider> {
  private final OrgDiscoveryModule module;

  public OrgDiscoveryModule_ProvidesApplicationOrgProviderFactory(OrgDiscoveryModule module) {
    this.module = module;
  }

  @Override
  public ApplicationOrgProvider get() {
    return providesApplicationOrgProvider(module);
  }

  public static ApplicationOrgProvider providesApplicationOrgProvider(
      OrgDiscoveryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationOrgProvider());
  }
}
