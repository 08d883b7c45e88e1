/*
 * Fills RestClient's high-, normal- and low-priority OkHttpClient fields from a
 * NetworkClientModule. It is built through Builder, which requires the module. Each module factory
 * is wrapped in DoubleCheck, so each client is created lazily on the first inject. The same client
 * instance then goes to every later RestClient injected by this component.
 */
package com.valdano.network.external.injection.component;

import com.valdano.network.external.injection.module.NetworkClientModule;
import com.valdano.network.external.injection.module.NetworkClientModule_ProvideHighPriorityOkHttpClientFactory;
import com.valdano.network.external.injection.module.NetworkClientModule_ProvideLowPriorityOkHttpClientFactory;
import com.valdano.network.external.injection.module.NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory;
import com.valdano.network.external.rest.RestClient;
import com.valdano.network.external.rest.RestClient_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerNetworkClientComponent implements NetworkClientComponent {
  private Provider<OkHttpClient> provideHighPriorityOkHttpClientProvider;

  private Provider<OkHttpClient> provideNormalPriorityOkHttpClientProvider;

  private Provider<OkHttpClient> provideLowPriorityOkHttpClientProvider;

  private final DaggerNetworkClientComponent networkClientComponent = this;

  private DaggerNetworkClientComponent(NetworkClientModule networkClientModuleParam) {

    initialize(networkClientModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }



  private void initialize(final NetworkClientModule networkClientModuleParam) {
    // DoubleCheck memoizes the first value under a lock, so concurrent first injections still
    // share one client per priority.
    this.provideHighPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideHighPriorityOkHttpClientFactory.create(networkClientModuleParam));
    this.provideNormalPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory.create(networkClientModuleParam));
    this.provideLowPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideLowPriorityOkHttpClientFactory.create(networkClientModuleParam));

  }

  @Override
  public void inject(RestClient restClient) {
    injectRestClient(restClient);
  }

  private RestClient injectRestClient(RestClient instance) {
    // Calling get here creates all three clients on the first inject, in high, normal, low order;
    // later calls reuse them.
    RestClient_MembersInjector.injectHighPriorityHttpClient(instance, provideHighPriorityOkHttpClientProvider.get());
    RestClient_MembersInjector.injectNormalPriorityHttpClient(instance, provideNormalPriorityOkHttpClientProvider.get());
    RestClient_MembersInjector.injectLowPriorityHttpClient(instance, provideLowPriorityOkHttpClientProvider.get());
    return instance;
  }



  public static final class Builder {
    private NetworkClientModule networkClientModule;

    private Builder() {
    }

    public Builder networkClientModule(NetworkClientModule networkClientModule) {
      // A null module fails at once with a NullPointerException instead of at build time.
      this.networkClientModule = Preconditions.checkNotNull(networkClientModule);
      return this;
    }

    @SuppressWarnings("unchecked")
    public NetworkClientComponent build() {
      // Throws IllegalStateException if networkClientModule was never called on this builder.
      Preconditions.checkBuilderRequirement(networkClientModule, NetworkClientModule.class);
      return new DaggerNetworkClientComponent(networkClientModule);
    }
  }
}
