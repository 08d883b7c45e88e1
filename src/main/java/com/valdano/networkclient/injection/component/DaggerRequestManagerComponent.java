package com.valdano.networkclient.injection.component;

import com.valdano.network.external.injection.module.NetworkModule;
import com.valdano.network.external.injection.module.NetworkModule_ProvideRestClientFactory;
import com.valdano.networkclient.RequestManager;
import com.valdano.networkclient.RequestManager_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerRequestManagerComponent implements RequestManagerComponent {
  private final NetworkModule networkModule;

  private final DaggerRequestManagerComponent requestManagerComponent = this;

  private DaggerRequestManagerComponent(NetworkModule networkModuleParam) {
    this.networkModule = networkModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(RequestManager requestManager) {
    injectRequestManager(requestManager);
  }

  private RequestManager injectRequestManager(RequestManager instance) {
    RequestManager_MembersInjector.injectRestClient(instance, NetworkModule_ProvideRestClientFactory.provideRestClient(networkModule));
    return instance;
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public RequestManagerComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerRequestManagerComponent(networkModule);
    }
  }
}
