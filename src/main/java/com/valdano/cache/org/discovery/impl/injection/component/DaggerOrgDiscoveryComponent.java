package com.valdano.cache.org.discovery.impl.injection.component;

import com.valdano.cache.org.discovery.api.OrgApiProvider;
import com.valdano.cache.org.discovery.api.OrgApiProvider_MembersInjector;
import com.valdano.cache.org.discovery.impl.injection.module.OrgDiscoveryModule;
import com.valdano.cache.org.discovery.impl.injection.module.OrgDiscoveryModule_ProvidesApplicationOrgProviderFactory;
import com.valdano.cache.org.discovery.impl.injection.module.OrgDiscoveryModule_ProvidesOrgConfigurationProviderFactory;

import dagger.internal.Preconditions;

public final class DaggerOrgDiscoveryComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private OrgDiscoveryModule orgDiscoveryModule;

    private Builder() {}

    public Builder orgDiscoveryModule(OrgDiscoveryModule orgDiscoveryModule) {
      this.orgDiscoveryModule = Preconditions.checkNotNull(orgDiscoveryModule);
      return this;
    }

    public OrgDiscoveryComponent build() {
      if (orgDiscoveryModule == null) {
        this.orgDiscoveryModule = new OrgDiscoveryModule();
      }
      return new OrgDiscoveryComponentImpl(orgDiscoveryModule);
    }
  }

  private static final class OrgDiscoveryComponentImpl implements OrgDiscoveryComponent {
    private final OrgDiscoveryModule orgDiscoveryModule;

    private final OrgDiscoveryComponentImpl orgDiscoveryComponentImpl = this;

    private OrgDiscoveryComponentImpl(OrgDiscoveryModule orgDiscoveryModuleParam) {

      this.orgDiscoveryModule = orgDiscoveryModuleParam;
    }

    @Override
    public void inject(OrgApiProvider orgApiProvider) {
      injectOrgApiProvider(orgApiProvider);
    }

    private OrgApiProvider injectOrgApiProvider(OrgApiProvider instance) {
      // Unscoped providers: every injected OrgApiProvider gets its own provider instances.
      OrgApiProvider_MembersInjector.injectApplicationOrgProvider(instance, OrgDiscoveryModule_ProvidesApplicationOrgProviderFactory.providesApplicationOrgProvider(orgDiscoveryModule));
      OrgApiProvider_MembersInjector.injectOrgConfigurationProvider(instance, OrgDiscoveryModule_ProvidesOrgConfigurationProviderFactory.providesOrgConfigurationProvider(orgDiscoveryModule));
      return instance;
    }
  }
}
