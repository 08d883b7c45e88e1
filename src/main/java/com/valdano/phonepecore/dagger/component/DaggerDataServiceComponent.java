/*
 * Builds the object graph that fills in a DataService's injected members. The Builder needs both a
 * DataServiceModule and a CoreSingletonComponent, and build() passes them to
 * DataServiceComponentImpl. Its constructor stores them, then initialize() creates one
 * SwitchingProvider per dependency. inject() writes each dependency into the DataService through
 * DataService_MembersInjector, wrapping every provider except the core config in DoubleCheck.lazy,
 * so nothing is fetched until first use. Only the RequestManager provider is also wrapped in
 * DoubleCheck.provider, so every DataService injected through one component shares one
 * RequestManager.
 */
package com.valdano.phonepecore.dagger.component;

import com.google.gson.Gson;
import com.valdano.ncore.dagger.component.CoreSingletonComponent;
import com.valdano.ncore.network.service.DataService;
import com.valdano.ncore.network.service.DataService_MembersInjector;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.networkclient.RequestManager;
import com.valdano.phonepecore.dagger.module.DataServiceModule;
import com.valdano.phonepecore.dagger.module.DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDataServiceComponent {
  /**
   * Both setters must be called before build(), or build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  private static final class DataServiceComponentImpl implements DataServiceComponent {
    /**
     * Each SwitchingProvider gets this self-reference so get() can reach the module and the parent
     * component.
     */
    private final DataServiceComponentImpl dataServiceComponentImpl = this;

    /**
     * Scoped in initialize, so it yields one RequestManager for each component instance.
     */
    private Provider<RequestManager> provideRequestManager$pkl_phonepe_kernel_productionReleaseProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<DataServiceInterceptor> provideTokenInterceptorProvider;

    private Provider<DataServiceInterceptor> provideMailboxInterceptorProvider;

    private Provider<DataServiceInterceptor> providerNetworkCallAuthencityInterceptorProvider;

    private Provider<DataServiceInterceptor> providerCoreRequestEncryptionInterceptorProvider;

    private Provider<DataServiceInterceptor> provideHurdleInterceptorProvider;

    private Provider<DataServiceInterceptor> provideNetworkEventLoggerInterceptorProvider;

    private final DataServiceModule dataServiceModule;

    private final CoreSingletonComponent coreSingletonComponent;

    private DataServiceComponentImpl(DataServiceModule dataServiceModuleParam,
        CoreSingletonComponent coreSingletonComponentParam) {
      // Both fields are set before initialize() runs; SwitchingProvider reads them through the
      // component reference only when get() is called, never during construction.
      this.coreSingletonComponent = coreSingletonComponentParam;
      this.dataServiceModule = dataServiceModuleParam;
      initialize(dataServiceModuleParam, coreSingletonComponentParam);
    }

    private void initialize(final DataServiceModule dataServiceModuleParam,
        final CoreSingletonComponent coreSingletonComponentParam) {
      // DoubleCheck.provider memoizes the result: the first get() calls the module factory, and
      // every later get() returns that same object.
      this.provideRequestManager$pkl_phonepe_kernel_productionReleaseProvider = DoubleCheck.provider(new SwitchingProvider<RequestManager>(dataServiceComponentImpl, 0));
      // This provider is unscoped, so each get() asks coreSingletonComponent again.
      this.provideGsonProvider = new SwitchingProvider<Gson>(dataServiceComponentImpl, 1);
      // The ids 2 to 7 must match the cases in SwitchingProvider.get. All six providers have the
      // type DataServiceInterceptor, so swapped ids would still compile but would inject the wrong
      // interceptor.
      this.provideTokenInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 2);
      this.provideMailboxInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 3);
      this.providerNetworkCallAuthencityInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 4);
      this.providerCoreRequestEncryptionInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 5);
      this.provideHurdleInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 6);
      this.provideNetworkEventLoggerInterceptorProvider = new SwitchingProvider<DataServiceInterceptor>(dataServiceComponentImpl, 7);
    }

    @Override
    public void inject(DataService dataService) {
      injectDataService(dataService);
    }

    private DataService injectDataService(DataService instance) {
      // The core config is fetched eagerly at injection time, and a null from the parent component
      // throws NullPointerException here.
      DataService_MembersInjector.injectCoreConfig(instance, Preconditions.checkNotNullFromComponent(coreSingletonComponent.provideCoreConfig()));
      // Each DataService gets its own Lazy, which fetches on its first get() and reuses that value
      // afterwards. Because this provider is already scoped, every Lazy yields the same
      // RequestManager.
      DataService_MembersInjector.injectRequestManager(instance, DoubleCheck.lazy(provideRequestManager$pkl_phonepe_kernel_productionReleaseProvider));
      DataService_MembersInjector.injectGson(instance, DoubleCheck.lazy(provideGsonProvider));
      // The interceptors follow the same pattern: one Lazy per interceptor for each injected
      // instance, each calling its provider at most once.
      DataService_MembersInjector.injectTokenInterceptor(instance, DoubleCheck.lazy(provideTokenInterceptorProvider));
      DataService_MembersInjector.injectMailboxInterceptor(instance, DoubleCheck.lazy(provideMailboxInterceptorProvider));
      DataService_MembersInjector.injectNetworkCallAuthenticityInterceptor(instance, DoubleCheck.lazy(providerNetworkCallAuthencityInterceptorProvider));
      DataService_MembersInjector.injectRequestEncryptionInterceptor(instance, DoubleCheck.lazy(providerCoreRequestEncryptionInterceptorProvider));
      DataService_MembersInjector.injectHurdleInterceptor(instance, DoubleCheck.lazy(provideHurdleInterceptorProvider));
      DataService_MembersInjector.injectNetworkEventLoggerInterceptor(instance, DoubleCheck.lazy(provideNetworkEventLoggerInterceptorProvider));
      return instance;
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DataServiceComponentImpl dataServiceComponentImpl;

      /**
       * Selects the branch in get(): 0 is the RequestManager, 1 is Gson, and 2 to 7 are the
       * interceptors in the order initialize assigns them.
       */
      private final int id;

      SwitchingProvider(DataServiceComponentImpl dataServiceComponentImpl, int id) {
        this.dataServiceComponentImpl = dataServiceComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.valdano.networkclient.RequestManager 
          // This branch goes through the module factory, not the parent component.
          return (T) DataServiceModule_ProvideRequestManager$pkl_phonepe_kernel_productionReleaseFactory.provideRequestManager$pkl_phonepe_kernel_productionRelease(dataServiceComponentImpl.dataServiceModule);

          case 1: // com.google.gson.Gson 
          // A null from the parent component throws NullPointerException when get() runs, which is
          // when a Lazy is first read, not during inject.
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.provideGson());

          case 2: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.provideTokenInterceptor());

          case 3: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.provideMailboxInterceptor());

          case 4: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.providerNetworkCallAuthencityInterceptor());

          case 5: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.providerCoreRequestEncryptionInterceptor());

          case 6: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.provideHurdleInterceptor());

          case 7: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor 
          return (T) Preconditions.checkNotNullFromComponent(dataServiceComponentImpl.coreSingletonComponent.provideNetworkEventLoggerInterceptor());

          // An id outside 0 to 7 throws an AssertionError that carries the id; initialize only
          // creates ids 0 to 7.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class Builder {
    /**
     * Both fields stay null until their setters are called.
     */
    private DataServiceModule dataServiceModule;

    private CoreSingletonComponent coreSingletonComponent;

    private Builder() {
    }

    public Builder dataServiceModule(DataServiceModule dataServiceModule) {
      // A null argument is rejected at once with NullPointerException.
      this.dataServiceModule = Preconditions.checkNotNull(dataServiceModule);
      return this;
    }

    public Builder coreSingletonComponent(CoreSingletonComponent coreSingletonComponent) {
      this.coreSingletonComponent = Preconditions.checkNotNull(coreSingletonComponent);
      return this;
    }

    public DataServiceComponent build() {
      // A missing module or component throws IllegalStateException naming the missing class.
      Preconditions.checkBuilderRequirement(dataServiceModule, DataServiceModule.class);
      Preconditions.checkBuilderRequirement(coreSingletonComponent, CoreSingletonComponent.class);
      // Each build() returns a new component, so the shared RequestManager is per built component,
      // not global.
      return new DataServiceComponentImpl(dataServiceModule, coreSingletonComponent);
    }
  }
}
